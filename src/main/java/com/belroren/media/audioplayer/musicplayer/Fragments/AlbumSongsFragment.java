/*
 * Shows the songs passed to newInstance in a grid and plays the tapped one through the host
 * MusicPlayerActivity. onCreateView inflates the grid, and when the list is not empty, updateUi
 * attaches a SongDetailAdapter and a click listener that forwards the position to playAndStopSong.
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
import com.belroren.media.audioplayer.musicplayer.Adapter.SongDetailAdapter;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.Util.AdManager;

import java.util.ArrayList;

public class AlbumSongsFragment extends Fragment {
    SongDetailAdapter songDetailAdapter;
    public static GridView Song_listview;
    /**
     * newInstance assigns the caller's list reference here, so this field and the caller share one
     * list.
     */
    public ArrayList<Song_Detail> song_details = new ArrayList<>();
    Bundle extra;
    int albumId;

    public static AlbumSongsFragment newInstance(ArrayList<Song_Detail> mSongs) {
        AlbumSongsFragment songsListFragment = new AlbumSongsFragment();
        songsListFragment.song_details = mSongs;
        return songsListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_songs, container, false);
        Song_listview = (GridView) v.findViewById(R.id.list);

        // With an empty list no adapter or listener is attached, so the grid stays blank until
        // updateUi is called.
        if (song_details.size() > 0) {
            updateUi();
        }

        return v;
    }

    /**
     * Needs the Song_listview set in onCreateView. Each call builds a new adapter over the current
     * song_details.
     */
    public void updateUi() {
        songDetailAdapter = new SongDetailAdapter(getActivity(), song_details);
        Song_listview.setAdapter(songDetailAdapter);

        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdManager.interstitialShow(5);
                ((MusicPlayerActivity) getActivity()).playAndStopSong(position);
            }
        });
    }
}
