/*
 * Keeps one integer tune mode in the equalizer_tune file. setEqualizerTune overwrites and commits
 * it, and getEqualizerTune returns 0 while nothing is stored. CheckMusicIntentReceiver writes 2
 * here when a headset is unplugged.
 */
package com.belroren.media.audioplayer.musicplayer.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class EqualizerTunePrefrences {
    private static final String MY_PREFERENCES = "equalizer_tune";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private static final int MODE_PRIVATE = 0;
    Context context;

    private static final String MODE="mode";

    public EqualizerTunePrefrences(Context context)
    {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setEqualizerTune(int mode){
        editor.putInt(MODE,mode);
        editor.commit();
    }

    public int getEqualizerTune(){
        return sharedPreferences.getInt(MODE,0);
    }
}
