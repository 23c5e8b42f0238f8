/*
 * Stores one boolean flag, which defaults to false, in a private SharedPreferences file. The
 * constructor opens the file and an editor, setRating writes through that editor, and isRating
 * reads the flag back.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingPrefrence {

    private static final String IS_RATE = "is_rate";
    private static final String MY_PREFERENCES="my_ratting";
    private static final int MODE_PRIVATE = 0 ;
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    public RatingPrefrence(Context context){
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES,MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setRating(boolean b){
        editor.putBoolean(IS_RATE,b);
        // commit writes synchronously, so a following isRating sees the new value.
        editor.commit();
    }

    public boolean isRating(){
        return sharedPreferences.getBoolean(IS_RATE,false);
    }


}
