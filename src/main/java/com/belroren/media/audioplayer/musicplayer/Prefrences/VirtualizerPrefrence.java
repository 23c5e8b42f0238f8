/*
 * Keeps one integer progress level in the my_virtualizer file, under the key is_virtualizer. The
 * setter overwrites and commits the level, and the getter returns 0 until a level has been saved.
 * Unlike the other classes here, it keeps no Context field.
 */
package com.belroren.media.audioplayer.musicplayer.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class VirtualizerPrefrence {
    private static final String MY_PREFERENCES = "my_virtualizer";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private static final int MODE_PRIVATE = 0;

    private static final String VIRTUALIZER_PROGRESS = "is_virtualizer";

    public VirtualizerPrefrence(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setVirtualizerProgress(int progresslevel) {
        editor.putInt(VIRTUALIZER_PROGRESS, progresslevel);
        editor.commit();
    }

    public int getVirtualizerProgress() {
        return sharedPreferences.getInt(VIRTUALIZER_PROGRESS, 0);
    }
}
