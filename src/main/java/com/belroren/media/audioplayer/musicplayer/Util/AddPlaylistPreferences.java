/*
 * Stores the whole playlist as one JSON string under Constant.PLAY_LIST, in its own private
 * preferences file, and returns it unparsed.
 */
package com.belroren.media.audioplayer.musicplayer.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belroren.media.audioplayer.musicplayer.Object.Constant;

/**
 * Keeps the playlist as the JSON of a Song_Detail list.
 */
public class AddPlaylistPreferences {
    private static final String MY_PREFERENCES = "add_playlist";
    SharedPreferences sharedPreferences;

    public AddPlaylistPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void AddPlaylist(String json) {
        // commit writes synchronously and replaces the previous value, so callers must pass the
        // complete list each time.
        sharedPreferences.edit().putString(Constant.PLAY_LIST, json).commit();
    }

    public String getPlayList() {
        // Returns an empty string when nothing has been saved yet, so callers must handle that
        // before parsing.
        return sharedPreferences.getString(Constant.PLAY_LIST, "");
    }
}
