/*
 * Has public mutable fields and no constructor. Gson writes them under their field names, so
 * renaming a field stops saved favorites and playlists from filling it.
 */
package com.belroren.media.audioplayer.musicplayer.Object;

/**
 * One song of the media store. Gson stores lists of it as favorites and the playlist.
 */
public class Song_Detail {
    public String title;
    public String artist;
    public String album;
    public String path;
    public String size;
    /**
     * Holds the song's media store id.
     */
    public String composer;
    public long duration;
    public long albumId;
}
