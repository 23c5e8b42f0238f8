/*
 * Keeps a single on/off flag under is_equalizer in the my_preferences file. onEqualizer writes and
 * commits the flag, and isEqualizerOn reads it back, reporting false until a value has been
 * stored.
 */
package com.belroren.media.audioplayer.musicplayer.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class EqualizerPrefrence {
    private static final String MY_PREFERENCES = "my_preferences";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private static final int MODE_PRIVATE = 0;
    Context context;

    private static final String IS_EQUALIZER="is_equalizer";

    public EqualizerPrefrence(Context context)
    {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void onEqualizer(boolean ison){
        editor.putBoolean(IS_EQUALIZER,ison);
        // The editor was created once in the constructor and is reused here; each call commits
        // only this one key.
        editor.commit();
    }

    public boolean isEqualizerOn(){
        return sharedPreferences.getBoolean(IS_EQUALIZER,false);
    }
}
