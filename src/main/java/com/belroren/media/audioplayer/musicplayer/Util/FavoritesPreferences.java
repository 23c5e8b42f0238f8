/*
 * Stores the whole favorites list as one JSON string in a private preferences file and returns it
 * unparsed.
 */
package com.belroren.media.audioplayer.musicplayer.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the favorites as the JSON of a Song_Detail list.
 */
public class FavoritesPreferences {
    private static final String MY_PREFERENCES = "favorites";
    private static final String FAVORITES = "favorites_list";
    SharedPreferences sharedPreferences;

    public FavoritesPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void saveFavorites(String json) {
        // commit writes synchronously and replaces the old value, so every save must contain the
        // complete list.
        sharedPreferences.edit().putString(FAVORITES, json).commit();
    }

    public String getFavoritesList() {
        // Returns an empty string until the first save; callers must treat that as no favorites.
        return sharedPreferences.getString(FAVORITES, "");
    }
}
