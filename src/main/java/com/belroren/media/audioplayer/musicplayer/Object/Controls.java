/*
 * Changes the playing position in PlayerConstants and sends messages to the handlers that
 * SongService installs. nextControl and previousControl move SONG_NUMBER, clear SONG_PAUSED and
 * post an empty message, after which the song-change handler plays SONGS_LIST at the new
 * SONG_NUMBER. playControl and pauseControl send the play or pause text as the message object.
 * When a handler is still null, only the static fields change.
 */
package com.belroren.media.audioplayer.musicplayer.Object;

import android.content.Context;
import android.os.Handler;

import com.belroren.media.audioplayer.musicplayer.R;

/**
 * Moves through SONGS_LIST, wrapping at both ends, and drives SongService through its handlers.
 * next_Control and previous_Control only move the index; their callers play the song themselves.
 */
public class Controls {

    public static void nextControl(Context context) {
        next_Control(context);
        playSongAtNumber();
    }

    public static void previousControl(Context context) {
        previous_Control(context);
        playSongAtNumber();
    }

    public static void next_Control(Context context) {
        // An empty list leaves SONG_NUMBER unchanged and avoids the ArithmeticException of a
        // modulo by zero.
        if (PlayerConstants.SONGS_LIST.size() > 0) {
            // Wraps the last song to the first: size 4 and number 3 give (3 + 1) % 4 = 0.
            PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + 1) % PlayerConstants.SONGS_LIST.size();
        }
    }

    public static void previous_Control(Context context) {
        if (PlayerConstants.SONGS_LIST.size() > 0) {
            // Wraps the first song to the last: number 0 with size 4 gives 3.
            PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER > 0
                    ? PlayerConstants.SONG_NUMBER - 1 : PlayerConstants.SONGS_LIST.size() - 1;
        }
    }

    public static void playControl(Context context) {
        // The handler compares against the same resource text, so the string resource and the
        // handler must stay in step.
        sendPlayPause(context.getResources().getString(R.string.play));
    }

    public static void pauseControl(Context context) {
        sendPlayPause(context.getResources().getString(R.string.pause));
    }

    private static void playSongAtNumber() {
        // Cleared before the message, so the handler sees an unpaused state when it starts the
        // song.
        PlayerConstants.SONG_PAUSED = false;
        Handler handler = PlayerConstants.SONG_CHANGE_HANDLER;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage());
        }
    }

    private static void sendPlayPause(String text) {
        Handler handler = PlayerConstants.PLAY_PAUSE_HANDLER;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0, text));
        }
    }
}
