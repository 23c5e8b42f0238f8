/*
 * Supplies a four-page ViewPager adapter for browsing songs, albums, artists and folders. The
 * constructor stores the four lists from the caller, and getItem builds a new fragment for a page
 * from the matching list plus a Constant.SONG_LIST tag. FragmentStatePagerAdapter goes through
 * instantiateItem whenever it needs a page, and the override caches the fragment it returns so
 * that getFragmentAt can hand the live fragment to callers. Page titles come from a string
 * resource array indexed by position.
 */
package com.belroren.media.audioplayer.musicplayer.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.belroren.media.audioplayer.musicplayer.Fragments.AlbumFragment;
import com.belroren.media.audioplayer.musicplayer.Fragments.ArtistFragment;
import com.belroren.media.audioplayer.musicplayer.Fragments.FolderFragment;
import com.belroren.media.audioplayer.musicplayer.Fragments.SongsFragment;
import com.belroren.media.audioplayer.musicplayer.Object.Album;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.R;

import java.util.ArrayList;

public class SongsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The page count must match the four cases in getItem, getFragmentAt and instantiateItem; any
     * extra position would make getItem return null.
     */
    final int PAGE_COUNT = 4;
    /**
     * The initial empty lists are replaced by the constructor, which stores the caller's list
     * references rather than copies.
     */
    public ArrayList<Song_Detail> song_details = new ArrayList<>();
    public ArrayList<Album> album_details = new ArrayList<>();
    public ArrayList<Album> artist_details = new ArrayList<>();
    public ArrayList<String> folder_details = new ArrayList<>();
    /**
     * These four fields are filled only by instantiateItem and read only by getFragmentAt.
     */
    SongsFragment songsFragment;
    AlbumFragment albumFragment;
    ArtistFragment artistFragment;
    FolderFragment folderFragment;
    Bundle extras;
    private String tabTitles[];
    private Context context;

    public SongsFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<Song_Detail> song_details, ArrayList<Album> album_details, ArrayList<Album> artist_details, ArrayList<String> folder_details) {
        super(fm);
        this.context = context;
        this.extras = extras;
        // The titles are loaded once here; getPageTitle indexes this array directly, so the array
        // needs at least PAGE_COUNT entries.
        tabTitles = context.getResources().getStringArray(R.array.songs_tab_titles);
        this.song_details = song_details;
        this.album_details = album_details;
        this.artist_details = artist_details;
        this.folder_details = folder_details;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // The superclass calls this only when it has no fragment for the position, so each call
        // creates a fresh fragment from the current list.
        switch (position) {
            case 0: // Fragment # 0 - This will show SongsFragment
                return SongsFragment.newInstance(song_details, Constant.SONG_LIST.SONG);
            case 1: // Fragment # 1 - This will show AlbumFragment
                return AlbumFragment.newInstance(album_details, Constant.SONG_LIST.ALBUM);
            case 2:
                return ArtistFragment.newInstance(artist_details, Constant.SONG_LIST.ARTIST);
            case 3:
                return FolderFragment.newInstance(folder_details, Constant.SONG_LIST.FOLDER);
            default:
                return null;
        }
    }

    /**
     * Returns the fragment cached by instantiateItem, or null if that position has not been
     * instantiated yet or lies outside 0 to 3.
     */
    public Fragment getFragmentAt(int position) {
        switch (position) {
            case 0:
                return songsFragment;
            case 1:
                return albumFragment;
            case 2:
                return artistFragment;
            case 3:
                return folderFragment;
            default:
                return null;
        }
    }

    // Keeps a reference to each page's fragment for getFragmentAt
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reuses an existing fragment or calls getItem. The casts below
        // assume that positions map to classes as they do in getItem; for example, position 2 must
        // yield an ArtistFragment, or the cast throws ClassCastException.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0:
                songsFragment = (SongsFragment) fragment;
                break;
            case 1:
                albumFragment = (AlbumFragment) fragment;
                break;
            case 2:
                artistFragment = (ArtistFragment) fragment;
                break;
            case 3:
                folderFragment = (FolderFragment) fragment;
                break;
        }
        // Returning the fragment unchanged keeps the superclass's page handling intact while the
        // cache is updated.
        return fragment;
    }

    // Returns the page title
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
