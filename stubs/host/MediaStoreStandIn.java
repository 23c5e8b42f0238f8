// Stand-in for the device's media store (authority "media"): Robolectric's own provider has no
// albums or artists. Like a device's media scanner it lists the audio files on external storage,
// once, when it is created, reading their tags and lengths with jaudiotagger; an untagged file
// is titled after its name, with artist <unknown> and its folder as the album. It answers the
// queries of the audio media, albums and artists tables, and deletes.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belroren.media.audioplayer.musicplayer.Object.UtilFunctions;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreStandIn extends ContentProvider {
    private static final int MEDIA = 1, MEDIA_ID = 2, ALBUMS = 3, ARTISTS = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The * accepts any volume name, so internal and external URIs read the same songs; a
        // device keeps the internal volume's sounds apart.
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", MEDIA);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists", ARTISTS);
    }

    /**
     * Held, so that its level stays: jaudiotagger reports each chunk it reads.
     */
    private static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        TAGGER_LOG.setLevel(Level.OFF);
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " title TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER,"
                + " duration INTEGER, _size INTEGER)");
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, MIN(artist) AS artist,"
                + " NULL AS album_art, COUNT(*) AS numsongs FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM audio GROUP BY artist_id");
        scan(Environment.getExternalStorageDirectory());
        return true;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (isAudio(file.getName())) {
                add(file);
            }
        }
    }

    private static boolean isAudio(String name) {
        for (String extension : UtilFunctions.extension) {
            if (name.toLowerCase().endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private void add(File file) {
        String name = file.getName();
        String title = name.substring(0, name.lastIndexOf('.'));
        String artist = MediaStore.UNKNOWN_STRING;
        String album = file.getParentFile().getName();
        long duration = 0;
        try {
            AudioFile audio = AudioFileIO.read(file);
            duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = audio.getTag();
            if (tag != null) {
                title = tagOr(tag, FieldKey.TITLE, title);
                artist = tagOr(tag, FieldKey.ARTIST, artist);
                album = tagOr(tag, FieldKey.ALBUM, album);
            }
        } catch (Exception e) {
            // A file that jaudiotagger can't read is listed untagged, with no length.
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", title);
        values.put("artist", artist);
        values.put("artist_id", idOf("artist", artist));
        values.put("album", album);
        values.put("album_id", idOf("album", album));
        values.put("duration", duration);
        values.put("_size", file.length());
        db.insert("audio", null, values);
    }

    private static String tagOr(Tag tag, FieldKey key, String otherwise) {
        String value = tag.getFirst(key);
        return value == null || value.isEmpty() ? otherwise : value;
    }

    /**
     * The id that songs with this artist or album share, a new one for the first.
     */
    private long idOf(String column, String value) {
        String id = column + "_id";
        Cursor cursor = db.rawQuery("SELECT IFNULL((SELECT " + id + " FROM audio WHERE " + column
                + " = ?), (SELECT IFNULL(MAX(" + id + "), 0) + 1 FROM audio))", new String[]{value});
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case MEDIA:
                return db.query("audio", projection, selection, selectionArgs, null, null, sorted(sortOrder, "title"));
            case MEDIA_ID:
                // The caller's selection and arguments are dropped; a device's media store applies
                // them along with the id.
                return db.query("audio", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
            case ALBUMS:
                return db.query("albums", projection, selection, selectionArgs, null, null, sorted(sortOrder, "album"));
            case ARTISTS:
                return db.query("artists", projection, selection, selectionArgs, null, null, sorted(sortOrder, "artist"));
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    /**
     * Without an order a table lists by its name column, as a device's does.
     */
    private static String sorted(String sortOrder, String column) {
        return sortOrder != null ? sortOrder : column + " COLLATE NOCASE";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the media collection deletes; a device also deletes one song through its id URI.
        if (MATCHER.match(uri) != MEDIA) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return db.delete("audio", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Only a single song's URI gets a type; a device's media store also types the collection
        // URIs.
        return MATCHER.match(uri) == MEDIA_ID ? "audio/*" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A device's media store accepts inserts and updates; this one throws on both.
        throw new UnsupportedOperationException("The stand-in only lists what it scanned");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The stand-in only lists what it scanned");
    }
}
