/*
 * Shows the song folders in a grid and opens a folder's songs when one is tapped. onCreate fills
 * the shared PlayerConstants.FOLDER_LIST through UtilFunctions.getSongsDirectoryWise only when
 * that list is empty. It then builds albumIdArrayList parallel to it, with one album id per folder
 * at the same index. onCreateView binds both lists to a FolderAdapter. A tap replaces the global
 * SONGS_LIST with that folder's audio files and passes them to the host activity, which is cast to
 * MusicPlayerActivity without a check.
 */
package com.belroren.media.audioplayer.musicplayer.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.belroren.media.audioplayer.musicplayer.Adapter.FolderAdapter;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.Object.UtilFunctions;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.Util.AdManager;

import java.util.ArrayList;

public class FolderFragment extends Fragment {
    /**
     * Static, so it holds the grid of the most recently created view.
     */
    public static GridView Song_listview;
    public ArrayList<String> folder_details = new ArrayList<>();
    Constant.SONG_LIST type;
    FolderAdapter adapter;
    ArrayList<Long> albumIdArrayList = new ArrayList<>();

    /**
     * Sets folder_details and type on the new instance. onCreate later replaces folder_details
     * with FOLDER_LIST, so in practice only type carries through.
     */
    public static FolderFragment newInstance(ArrayList<String> folder_details, Constant.SONG_LIST type) {
        FolderFragment fragmentFirst = new FolderFragment();
        fragmentFirst.folder_details = folder_details;
        fragmentFirst.type = type;
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The directory scan runs only when the shared list is empty, and later instances reuse
        // the cached list.
        if (PlayerConstants.FOLDER_LIST.size() <= 0) {
            UtilFunctions.getSongsDirectoryWise(getActivity());
        }
        folder_details = PlayerConstants.FOLDER_LIST;
        Log.e("========", "onCreate: " + folder_details.size());
        albumIdArrayList.clear();
        // Index i of albumIdArrayList belongs to folder i, which the adapter relies on when it
        // pairs the two lists.
        for (int i = 0; i < folder_details.size(); i++) {
            String folder = folder_details.get(i);
            albumIdArrayList.add(UtilFunctions.getAlbumId(getActivity(), folder));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song, container, false);
        Log.e("========", "onCreateView: " + PlayerConstants.FOLDER_LIST.size());
        Song_listview = (GridView) view.findViewById(R.id.list);
        folder_details = PlayerConstants.FOLDER_LIST;
        adapter = new FolderAdapter(getActivity(), folder_details, albumIdArrayList);
        Song_listview.setAdapter(adapter);

        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AdManager.interstitialShow(5);
                String folderLoc = folder_details.get(position);
                ((MusicPlayerActivity) getActivity()).getSongListPosition();
                ((MusicPlayerActivity) getActivity()).selectedItemposFolder = position;
                // The chained assignment makes the global SONGS_LIST and the local details the
                // same list, so later playback reads the tapped folder's songs.
                ArrayList<Song_Detail> details = PlayerConstants.SONGS_LIST = UtilFunctions.getAudioFilesFromDirectory(getActivity(), folderLoc);
                ((MusicPlayerActivity) getActivity()).changePagerAdapterForAlbum(details, type);
            }
        });
        // Restores the grid to the folder position last stored on the activity by a tap.
        scrollListView(((MusicPlayerActivity) getActivity()).selectedItemposFolder);
        return view;
    }

    public void scrollListView(int position) {
        Song_listview.setSelection(position);
    }
}
