/*
 * Static fields that the player's components read and write directly in place of passing state.
 * SONGS_LIST and SONG_NUMBER together name the song that plays, and SONG_PAUSED tracks the pause
 * state. The two handlers are null until SongService sets them, and every sender checks them for
 * null. The values live only as long as the process and start as empty lists, 0, false or null.
 */
package com.belroren.media.audioplayer.musicplayer.Object;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Playback state shared by the activities, the service and the receivers.
 */
public class PlayerConstants {
    /**
     * The playing list; SONG_NUMBER indexes it.
     */
    public static ArrayList<Song_Detail> SONGS_LIST = new ArrayList<>();
    /**
     * The songs tab's last search result.
     */
    public static ArrayList<Song_Detail> SEARCH_LIST = new ArrayList<>();
    public static ArrayList<String> FOLDER_LIST = new ArrayList<>();
    public static ArrayList<Album> ARTIST_LIST = new ArrayList<>();
    public static ArrayList<Album> ALBUM_LIST = new ArrayList<>();
    /**
     * Starts at 0; Controls keeps it within SONGS_LIST's size when it steps forward or back.
     */
    public static int SONG_NUMBER;
    public static Song_Detail CURRENT_SONG;
    /**
     * Cleared by Controls and CustomNotification before each song-change message.
     */
    public static boolean SONG_PAUSED;
    public static boolean SONG_REPEAT;
    public static boolean SHUFFLE;
    /**
     * True while the player was opened for a file from another app.
     */
    public static boolean isIntent;
    public static boolean IS_HEADPHONE_PLUGGED;
    /**
     * Installed by SongService: plays SONGS_LIST at SONG_NUMBER.
     */
    public static Handler SONG_CHANGE_HANDLER;
    /**
     * Installed by SongService: takes the text of R.string.play or R.string.pause; any other
     * text only rebuilds the notification.
     */
    public static Handler PLAY_PAUSE_HANDLER;
    public static Handler PROGRESSBAR_HANDLER;
}
