/*
 * Picks a theme style from the stored index and reads theme colours. onActivityCreateSetTheme
 * applies the index read through GlobalClass.getThemes. changeToTheme stores a new index and
 * recreates the activity, so onCreate runs again and applies it. The index is used straight as an
 * array position, so it must stay below THEMES.length.
 */
package com.belroren.media.audioplayer.musicplayer.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.gcm.GlobalClass;

/**
 * Applies the chosen theme, one per entry of R.array.colors, and reads its colours.
 */
public class themeUtils {
    /**
     * With a single entry, any stored index other than 0 throws ArrayIndexOutOfBoundsException in
     * onActivityCreateSetTheme.
     */
    private static final int[] THEMES = {R.style.AppTheme};

    /**
     * Call before setContentView. A screen whose manifest entry names a theme of its own (the
     * visualizer's, with an action bar) keeps that theme.
     */
    public static void onActivityCreateSetTheme(Activity activity) {
        try {
            // ActivityInfo.theme is 0 when the manifest names no theme for the activity.
            if (activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme != 0) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Every activity is in the manifest.
        }
        activity.setTheme(THEMES[GlobalClass.getThemes()]);
    }

    /**
     * Stores the theme and recreates the activity with it; the current theme changes nothing.
     */
    public static void changeToTheme(Activity activity, int theme) {
        if (theme == GlobalClass.getThemes()) {
            return;
        }
        Constant.getEditor(activity).putInt(Constant.Themes, theme);
        Constant.getEditor(activity).commit();
        // recreate runs onCreate again, where onActivityCreateSetTheme applies the new index.
        activity.recreate();
    }

    /**
     * A colour attribute of the context's theme, such as R.attr.colorPrimary.
     */
    public static int fetchAccentColor(int attr, Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // data is the resolved colour; if the theme lacks the attribute, the new TypedValue keeps
        // data at 0.
        return typedValue.data;
    }
}
