/*
 * Holds app-wide constants, preference keys and a few mutable static values. It also offers static
 * helpers that read and write bass settings in one private SharedPreferences file. That file and
 * its editor are opened lazily on first use and cached in static fields, so every later call
 * shares the same instances.
 */
package com.belroren.media.audioplayer.musicplayer.Object;

import android.content.Context;
import android.content.SharedPreferences;

public class Constant {
    /**
     * The page indexes run from 0 to 4, and PAGE_COUNT matches that count of 5.
     */
    public static final int COVER_PAGE = 0;
    public static final String COVER_PAGE_TAG = "siv";
    public static final int BAR_PAGE = 1;
    public static final String BAR_PAGE_TAG = "vv_bar";
    public static final int GD_PAGE = 2;
    public static final String GD_PAGE_TAG = "vv_gd";
    public static final int SEA_PAGE = 3;
    public static final String SEA_PAGE_TAG = "vv_sea";
    public static final int PULSE_PAGE = 4;
    public static final int PAGE_COUNT = 5;
    /**
     * Both durations are in milliseconds.
     */
    public static final int DOUBLE_EXIT_DURATION = 2000;
    public static final int SPLASH_VIEW_ANIMATION_DURATION = 1000;
    public static final String FIRST = "first";
    public static final String DOUBLE_EXIT_TITLE = "Please click back again to exit";

    public static final String PLAY_LIST = "playlist";

    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String ID = "id";
    public static final String ICON = "icon";
    public static final String TYPE = "type";
    public static final String AUTO_ID = "auto_id";


    public static final int EQUALIZER_SEEKBAR_COUNT = 5;

    public static SharedPreferences sp;
    public static SharedPreferences.Editor editor;
    public static final String FOLDER = "folder";
    public static final String POSITON = "position";

    /**
     * Opens the file named by MM_secrets in MODE_PRIVATE on the first call only. Later calls
     * return the cached instance and ignore the context they pass.
     */
    public static SharedPreferences getSharedPref(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(MM_secrets, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * A single shared editor is reused, so puts from different setters accumulate until the next
     * commit.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        if (editor == null) {
            editor = getSharedPref(context).edit();
        }
        return editor;
    }


    public static final String MM_secrets = "secrets";
    public static final String MM_secrets_virtualizer = "visualizer";
    public static final String MM_isBassEnable = "isBassEnable";
    public static final String MM_Bass = "Bass";
    public static final String MM_Virtulizer = "visualizer";
    public static final String MM_isVirtulizer = "isvisualizerenable";
    public static final String MM_Album = "Album";

    public static void setIsBassEnable(Context context, Boolean value) {
        // commit writes synchronously on the calling thread, and its boolean result is discarded.
        getEditor(context).putBoolean(MM_isBassEnable, value);
        getEditor(context).commit();
    }

    /**
     * Returns false when the key has never been written.
     */
    public static boolean getIsBassEnable(Context context) {
        return getSharedPref(context).getBoolean(MM_isBassEnable, false);
    }

    public static void setBass(Context context, int value) {
        getEditor(context).putInt(MM_Bass, value);
        getEditor(context).commit();
    }

    /**
     * Returns 0 when no bass value has been stored.
     */
    public static int getBass(Context context) {
        return getSharedPref(context).getInt(MM_Bass, 0);
    }


    public static final String STORAGE_ROOT = "/storage/";

    /**
     * Each constant carries an int type: SONG 1, ALBUM 2, and ARTIST and FOLDER both 3.
     */
    public enum SONG_LIST {
        SONG(1), ALBUM(2), ARTIST(3), FOLDER(3);
        int type;

        SONG_LIST(int type) {
            this.type = type;
        }
    }

    public static String Themes = "Themes";

    /**
     * These statics start empty and are plain mutable fields, not constants.
     */
    public static String DeviceToken = "";
    public static String DeviceId = "";
    public static String name = "", email = "", track_country = "", package_name = "";
    public static String AdKey = "RemoveAdvertisement";
    public static final String AdRemoved = "adremoved";
    public static final String GETDATA_COUNT = "getdata_count";
    public static final String PURCHASE_ITEM = "purchase_item";
    public static final String App_Open_FirstTime = "app_open_firsttime";
    public static final String DownloadComplete = "downloadcomplete";
    public static final String IS_RATE = "is_rate";
    public static final String AddId = "addid";


}
