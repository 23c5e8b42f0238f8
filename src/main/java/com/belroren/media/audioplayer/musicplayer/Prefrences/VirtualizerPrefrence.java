package com.belroren.media.audioplayer.musicplayer.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class VirtualizerPrefrence {
    private static final String MY_PREFERENCES = "my_virtualizer";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private static final int MODE_PRIVATE = 0;

    private static final String IS_EQUALIZER = "is_virtualizer";

    public VirtualizerPrefrence(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setVirtualizerProgress(int progresslevel) {
        editor.putInt(IS_EQUALIZER, progresslevel);
        editor.commit();
    }

    public int getVirtualizerProgress() {
        return sharedPreferences.getInt(IS_EQUALIZER, 0);
    }
}
