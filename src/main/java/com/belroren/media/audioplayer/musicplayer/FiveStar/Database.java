/*
 * Wraps one SQLite database file, opened through the nested DatabaseHelper, with raw SQL helpers
 * for the adsdata, Applock, AppInstall, BackgroundImg and BannerAdd tables and generic
 * synchronized insert, update, delete and query calls. A caller constructs it with a Context,
 * calls open() to get the writable handle in sqLiteDb, runs queries, then calls close(). Every
 * query method reads sqLiteDb directly, so calling one before open() throws a
 * NullPointerException. The helper's onCreate builds only the adsdata table, from DataBaseField
 * column names. Most read methods return a Cursor already moved to its first row, which the caller
 * owns and must close.
 */
package com.belroren.media.audioplayer.musicplayer.FiveStar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class Database {
    public final static String DATABASE_NAME = "DataRecover";
    /**
     * Static, so every Database instance shares it: each constructor call overwrites it, and
     * open() uses whichever context was stored last.
     */
    private static Context HCtx;
    private static final int DATABASE_VERSION = 1;
    public SQLiteDatabase sqLiteDb;
    public DatabaseHelper dbHelper;
    public final static int NEWS_TABLE_INT = 0;

    public final static String AdsData = "adsdata";


    /**
     * Only stores the context; no database file is opened or created until open() runs.
     */
    public Database(Context ctx) {
        HCtx = ctx;
    }

    /**
     * Each call builds a new helper and replaces both fields. getWritableDatabase creates the file
     * and runs onCreate the first time, and throws if the file cannot be opened for writing.
     */
    public Database open() throws SQLException {
        dbHelper = new DatabaseHelper(HCtx);
        sqLiteDb = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // sqLiteDb still points at the closed handle afterwards, so open() must run again before
        // any further query.
        dbHelper.close();
    }

    // Binds each value as text; a null value is bound as the text "null".
    private static String[] bindArgs(String... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    //AdsData TABLE
    public void inserAdsData(String Packageid, String packagename, String appname, String appicon, String Download,String Review,String Share) throws SQLException {
        // The leading null lets AUTOINCREMENT assign id. The seven placeholders map by position to
        // packageid, packagename, appname, appicon, download, review and share, in the order
        // buildNewAdsTableQuery defines. SQLite matches identifiers case-insensitively, so AdsData
        // reaches the adsdata table.
        String query = "insert into " + "AdsData" + " values(null,?,?,?,?,?,?,?);";
        sqLiteDb.execSQL(query, bindArgs(Packageid, packagename, appname, appicon, Download, Review, Share));
    }
    public Cursor getUniqueRecord(String id) throws SQLException {
        // Despite its name, id is compared with the packagename column. With no match the cursor
        // is empty and the discarded moveToFirst result is false, so callers check getCount().
        String query = "select * FROM " + "AdsData" + " where " + "Packagename" + "=?";
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(id));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor getLastRecord() throws SQLException {
        // The highest id is the newest row, because AUTOINCREMENT ids only grow.
        String query = "select * FROM " + "AdsData" + "   ORDER BY ID DESC LIMIT 1";
        Cursor mCursor = sqLiteDb.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor updateDownload(String id, String Download) throws SQLException {
        String query = "update " + "AdsData" + " set " + "Download" + " =?" + " where " + "  " + "Packagename" + "=?";
        // rawQuery does not step the statement; it runs when the cursor is first filled, so
        // moveToFirst below is what applies this UPDATE. Arguments go value first, then package
        // name, matching the placeholder order.
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(Download, id));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor updateReview(String id, String Review) throws SQLException {
        String query = "update " + "AdsData" + " set " + "Review" + " =?" + " where " + "  " + "Packagename" + "=?";
        // As in updateDownload, moveToFirst executes the UPDATE, and the returned cursor has no
        // rows.
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(Review, id));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor updateShare(String id, String Share) throws SQLException {
        String query = "update " + "AdsData" + " set " + "Share" + " =?" + " where " + "  " + "Packagename" + "=?";
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(Share, id));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Set by each DatabaseHelper constructor and read by onCreate to show its toast.
     */
    static Context ct;

    /**
     * Returns the new row id, or -1 if the insert fails. The lock is this Database object, the
     * same one the other synchronized helpers use.
     */
    public synchronized long insert(String table, ContentValues values) {
        return sqLiteDb.insert(table, null, values);
    }

    public synchronized long update(String table, ContentValues values, String whereClause) {
        // whereClause is raw SQL with no bound arguments, and a null clause updates every row.
        // Returns the number of rows changed.
        return sqLiteDb.update(table, values, whereClause, null);
    }

    ;

    public synchronized boolean delete(String table, String index) {
        // index is a raw WHERE clause, not a row number. Returns true only when at least one row
        // was removed; a null clause removes every row.
        return sqLiteDb.delete(table, index, null) > 0;
    }
    public synchronized boolean deleteall(String table) {
        // Returns false when the table was already empty, even though the call succeeded.
        return sqLiteDb.delete(table, null, null) > 0;
    }

    public synchronized Cursor fetch(String table, String index) throws SQLException {
        // Selects all columns with index as the WHERE clause. Unlike the rawQuery helpers, this
        // leaves the cursor before its first row, so callers move it themselves.
        Cursor mCursor =
                sqLiteDb.query(
                        table, null, index,
                        null, null, null, null);
        return mCursor;
    }

    public synchronized Cursor fetchAll(String table) {
        Cursor mCursor = null;
        // Any failure, such as a table that does not exist, yields null rather than an exception,
        // so callers null-check the result.
        try {
            mCursor =
                    sqLiteDb.query(table, null, null,
                            null, null, null, null);
        } catch (Exception e) {
            return null;
        }
        return mCursor;
    }
    /// Applock

    public Cursor getPackageList() throws SQLException {
        // Returns every Applock row; an empty table gives an empty cursor.
        String query = "select * FROM " + "Applock";
        Cursor mCursor = sqLiteDb.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getPackageListUnique(String packagename,String flag) throws SQLException {
        String query = "select * FROM " + "Applock"+ " where "+("flag")+"=?"+" and packagename=?";
        // Binds flag, then packagename, to match the two placeholders.
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(flag, packagename));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor getPackageListUnique( String flag) throws SQLException {
        String query = "select * FROM " + "Applock"+ " where "+("flag")+"=?";
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(flag));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor getPackageList(String packagename) throws SQLException {
        String query = "select * FROM " + "Applock"+ " where packagename=?";
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(packagename));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor getPackageListFirsttime(String packagename) throws SQLException {
        // Reads AppInstall rather than Applock, so it finds packages stored by inserAppInstall.
        String query = "select * FROM " + "AppInstall"+ " where packagename=?";
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(packagename));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public void inserAppList(String packagename,String flag,String desc,String icon) throws SQLException {

        // The null lets SQLite assign the first column. The four values fill the remaining columns
        // in table order, so their order must match the Applock schema.
        String query = "insert into " + "Applock" + " values(null,?,?,?,?);";
        sqLiteDb.execSQL(query, bindArgs(packagename, flag, desc, icon));
    }
    public void inserAppInstall(String packagename,String flag) throws SQLException {

        String query = "insert into " + "AppInstall" + " values(null,?,?);";
        sqLiteDb.execSQL(query, bindArgs(packagename, flag));
    }

    /**
     * Differs from delete(table, index) only by argument count. Removes every Applock row for the
     * package and does nothing when none match.
     */
    public void delete(String packagename) throws SQLException {

        String query = "delete from " + "Applock" + " where packagename=? ";
         sqLiteDb.execSQL(query, bindArgs(packagename));
    }
    public Cursor updateAppList(String packagename,String flag) throws SQLException {
        String query = "update " + "Applock" + " set flag=?" + " where  packagename=?";
        // moveToFirst is what runs this UPDATE, as in updateDownload.
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(flag, packagename));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    /////BackgroundImg
    public void insertBackList(String path,String type,String flag) throws SQLException {
        String query = "insert into " + "BackgroundImg" + " values(null,?,?,?);";
        sqLiteDb.execSQL(query, bindArgs(path, type, flag));
    }
    public Cursor getBackList() throws SQLException {
        String query = "select * FROM " + "BackgroundImg";
        Cursor mCursor = sqLiteDb.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor getBackListoff(String type) throws SQLException {
        // Returns rows of the given type, newest first by descending ID.
        String query = "select * FROM " + "BackgroundImg where type=?  ORDER BY ID DESC ";
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(type));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor getBackFirstimg() throws SQLException {
        // There is no ORDER BY, so the single row is whichever one SQLite returns first.
        String query = "select * FROM " + "BackgroundImg limit 1";
        Cursor mCursor = sqLiteDb.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    /**
     * Returns pages of 10 rows. Page i starts at offset i*10; for example, i=0 gives offset 0 and
     * i=2 gives offset 20.
     */
    public Cursor getBackdecending(int i) throws SQLException {
        String query="";
        int positionList=10;
        // This branch builds the same SQL the else branch would, because 0*positionList is 0.
        if (i==0){
            query = "select * FROM "+"BackgroundImg"+"  limit 10 offset 0";
        }else {
            query = "select * FROM "+"BackgroundImg"+"  limit 10 offset "+i*positionList;
        }
        Cursor mCursor = sqLiteDb.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor getBackList(String path) throws SQLException {
        String query = "select * FROM " + "BackgroundImg where path=?";
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(path));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getSdImg(String flag) throws SQLException {
        String query = "select * FROM " + "BackgroundImg where flag=?";
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(flag));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public void deleteSdImg(String ID) throws SQLException {
        String query = "delete from " + "BackgroundImg where ID=? ";
        sqLiteDb.execSQL(query, bindArgs(ID));
    }
    public Cursor getLastrecord() throws SQLException {
        // Reads BackgroundImg; getLastRecord, whose name differs only in letter case, reads the
        // ads table instead.
        String query = "select * FROM " + "BackgroundImg ORDER BY ID DESC limit 1";
        Cursor mCursor = sqLiteDb.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }




    public void insertBanner(String packagename,String appname,String appicon,String medium) throws SQLException {
        String query = "insert into " + "BannerAdd" + " values(null,?,?,?,?);";
        sqLiteDb.execSQL(query, bindArgs(packagename, appname, appicon, medium));
    }
    public Cursor checkForUniqueRecord(String id) throws SQLException {
        // Matches on packagename; getCount() > 0 means the banner is already stored.
        String query = "select * FROM " + "BannerAdd where packagename=?";
        Cursor mCursor = sqLiteDb.rawQuery(query, bindArgs(id));
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor getBannerAddData() throws SQLException {
        // RANDOM() picks a row again on each call. An empty table returns an empty cursor.
        String query = "select * FROM " + "BannerAdd ORDER BY RANDOM() LIMIT 1";
        Cursor mCursor = sqLiteDb.rawQuery(query, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }





    /**
     * Builds create table adsdata(id INTEGER PRIMARY KEY AUTOINCREMENT, packageid TEXT, ... share
     * TEXT). Every column but id is TEXT, so download, review and share values are stored and
     * compared as strings.
     */
    private static String buildNewAdsTableQuery() {
        return "create table " + AdsData
                + "(id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DataBaseField.Packageid + " TEXT, "
                + DataBaseField.Packagename + " TEXT,"
                + DataBaseField.Appname + " TEXT, "
                + DataBaseField.Appicon + " TEXT,"
                + DataBaseField.Download + " TEXT,"
                + DataBaseField.Review + " TEXT,"
                + DataBaseField.Share + " TEXT); ";
    }

    /**
     * Opens DataRecover at version 1 and creates its schema the first time the file is opened.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            ct = context;
        }

        /**
         * Runs only when the database file does not exist yet. If the CREATE fails, a toast is
         * shown and the database is still created, without the adsdata table.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(buildNewAdsTableQuery());
            } catch (android.database.SQLException e) {
                Toast.makeText(ct, "Table not created", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Empty, so raising DATABASE_VERSION would run this and leave the existing tables
         * unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
        }
    }
}
