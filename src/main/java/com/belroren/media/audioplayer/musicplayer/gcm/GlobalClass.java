/*
 * The Application subclass stores itself in a static field, so code without a Context can reach
 * one and read the stored theme index.
 */
package com.belroren.media.audioplayer.musicplayer.gcm;

import android.app.Application;
import android.content.Context;

import com.belroren.media.audioplayer.musicplayer.Object.Constant;

/**
 * The application: keeps its context for code without one.
 */
public class GlobalClass extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getmContext returns null, and getThemes has no context, before the
        // application is created.
        mContext = this;
    }

    public static Context getmContext() {
        return mContext;
    }

    /**
     * The index of the chosen theme, 0 until one is picked.
     */
    public static int getThemes() {
        // Read from the shared preferences under Constant.Themes, where changeToTheme writes.
        return Constant.getSharedPref(mContext).getInt(Constant.Themes, 0);
    }
}
