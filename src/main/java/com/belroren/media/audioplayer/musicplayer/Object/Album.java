/*
 * Serializable holder of album metadata with public fields and matching getters and setters, so
 * callers may use either form.
 */
package com.belroren.media.audioplayer.musicplayer.Object;

import java.io.Serializable;

public class Album implements Serializable {
    public String album_name;
    public String album_artist;
    /**
     * Stored as a String, not as an image.
     */
    public String album_art;
    /**
     * The ids and counts are plain ints, so a field that was never set reads as 0.
     */
    public int album_id;
    public int no_of_songs;
    public int no_of_albums;
    /**
     * The no-argument constructor leaves every String null and every int 0 until the setters or
     * fields are assigned.
     */
    public Album() {
    }

    public Album(String album_name, String album_artist, String album_art, int album_id, int no_of_songs, int no_of_albums) {
        this.album_name = album_name;
        this.album_artist = album_artist;
        this.album_art = album_art;
        this.album_id = album_id;
        this.no_of_songs = no_of_songs;
        this.no_of_albums = no_of_albums;
    }

    public int getNo_of_albums() {
        return no_of_albums;
    }

    public void setNo_of_albums(int no_of_albums) {
        this.no_of_albums = no_of_albums;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getAlbum_artist() {
        return album_artist;
    }

    public void setAlbum_artist(String album_artist) {
        this.album_artist = album_artist;
    }

    public String getAlbum_art() {
        return album_art;
    }

    public void setAlbum_art(String album_art) {
        this.album_art = album_art;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public int getNo_of_songs() {
        return no_of_songs;
    }

    public void setNo_of_songs(int no_of_songs) {
        this.no_of_songs = no_of_songs;
    }
}
