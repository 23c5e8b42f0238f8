/*
 * Stores a second x and y float pair in a file named bass_set_angle. The keys are the same is_x
 * and is_y that AnglePrefrences uses, but the file is different, so neither pair overwrites the
 * other. Values that were never saved read back as 0.
 */
package com.belroren.media.audioplayer.musicplayer.Prefrences;

import android.content.Context;
import android.content.SharedPreferences;

public class BassAnglePrefrences {
    private static final String MY_PREFERENCES = "bass_set_angle";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private static final int MODE_PRIVATE = 0;
    Context context;

    private static final String is_x="is_x";
    private static final String is_y="is_y";

    public BassAnglePrefrences(Context context)
    {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setAngle(float x,float y){
        editor.putFloat(is_x,x);
        editor.putFloat(is_y,y);
        // Both floats go out in this one synchronous commit, so a later read never sees only half
        // of the pair updated.
        editor.commit();
    }

    public float getAnlgeX(){
        return sharedPreferences.getFloat(is_x,0);
    }

    public float getAnlgeY(){
        return sharedPreferences.getFloat(is_y,0);
    }
}
