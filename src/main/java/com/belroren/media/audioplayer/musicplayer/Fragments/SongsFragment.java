/*
 * Builds the songs grid over the list it is given and turns a tap into playback. newInstance
 * stores the caller's list by reference. onCreateView wraps that same list in a new adapter, and
 * each tap makes it the playing list before the activity starts the tapped position. Song_listview
 * is overwritten each time a view is created, and the tests read it from outside.
 */
package com.belroren.media.audioplayer.musicplayer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.belroren.media.audioplayer.musicplayer.Adapter.SongDetailMainAdapter;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.Util.AdManager;

import java.util.ArrayList;

/**
 * The songs tab. A tap makes this tab's list the playing list and plays the row; the search view
 * filters songDetailAdapter.
 */
public class SongsFragment extends Fragment {
    public SongDetailMainAdapter songDetailAdapter;
    /**
     * Static, so it refers to the latest view's grid.
     */
    public static GridView Song_listview;
    public ArrayList<Song_Detail> song_details = new ArrayList<>();
    Constant.SONG_LIST type;

    /**
     * The list is kept by reference, not copied, so whoever created the fragment shares it.
     */
    public static SongsFragment newInstance(ArrayList<Song_Detail> mSongs, Constant.SONG_LIST type) {
        SongsFragment songsFragment = new SongsFragment();
        songsFragment.song_details = mSongs;
        songsFragment.type = type;
        return songsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_songs, container, false);
        // Every instance writes the same static field, so after several fragments create views it
        // points at the last one's grid.
        Song_listview = (GridView) v.findViewById(R.id.list);
        songDetailAdapter = new SongDetailMainAdapter(getActivity(), song_details);
        Song_listview.setAdapter(songDetailAdapter);
        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The counter inside interstitialShow is shared with every other caller, so this
                // tap may or may not be the fifth call.
                AdManager.interstitialShow(5);
                // Assigns the reference, so SONGS_LIST and this fragment's list are then the same
                // object, and the tapped position is used as the index into it.
                PlayerConstants.SONGS_LIST = song_details;
                ((MusicPlayerActivity) getActivity()).playAndStopSong(position);
            }
        });
        return v;
    }
}
