/*
 * Sends messages to SongService's handlers instead of touching the player or notification itself.
 * GenerateCustomNotification posts a text that the play/pause handler treats as a notification
 * refresh. playSong clears SONG_PAUSED and posts to the song-change handler. If the service has
 * not installed a handler yet, both calls do nothing beyond setting the flag.
 */
package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.content.Context;
import android.os.Handler;

import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;

/**
 * Drives SongService's player notification and playback through the handlers it installs.
 */
public class CustomNotification {
    Context context;

    public CustomNotification(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds the notification from SONG_PAUSED and the current song: the service's play/pause
     * handler does only that for a text other than play or pause.
     */
    public void GenerateCustomNotification() {
        Handler handler = PlayerConstants.PLAY_PAUSE_HANDLER;
        if (handler != null) {
            // Any text other than the play or pause strings works; "notification" only marks the
            // intent.
            handler.sendMessage(handler.obtainMessage(0, "notification"));
        }
    }

    /**
     * Plays the given song, which callers take from SONGS_LIST at SONG_NUMBER, as the service's
     * song change handler does.
     */
    public void playSong(String path, Song_Detail song) {
        // The handler reads SONGS_LIST and SONG_NUMBER, not path or song, so those two fields must
        // be set before calling.
        PlayerConstants.SONG_PAUSED = false;
        Handler handler = PlayerConstants.SONG_CHANGE_HANDLER;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
