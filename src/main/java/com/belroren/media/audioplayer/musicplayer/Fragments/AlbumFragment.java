/*
 * Shows the shared album list in a grid and turns a tap into the song list the host activity
 * displays. onCreate loads PlayerConstants.ALBUM_LIST and builds one album id per entry.
 * onCreateView hands both lists to AlbumDetailAdapter, and a click replaces
 * PlayerConstants.SONGS_LIST before calling changePagerAdapterForAlbum. The host must be a
 * MusicPlayerActivity, since the callbacks cast getActivity() to it. Its selectedItemposAlbum
 * field keeps the last clicked position, so a recreated view scrolls back to that album.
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
import com.belroren.media.audioplayer.musicplayer.Adapter.AlbumDetailAdapter;
import com.belroren.media.audioplayer.musicplayer.Object.Album;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.Object.UtilFunctions;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.Util.AdManager;

import java.util.ArrayList;

public class AlbumFragment extends Fragment {
    /**
     * Static, so it refers to the grid of whichever instance last ran onCreateView.
     */
    public static GridView Song_listview;
    public ArrayList<Album> album_details = new ArrayList<>();
    /**
     * Set only by newInstance. If it stays null, clicks take the artist branch, because null never
     * equals ALBUM.
     */
    Constant.SONG_LIST type;
    ArrayList<Long> albumIdArrayList = new ArrayList<>();
    AlbumDetailAdapter adapter;

    /**
     * onCreate replaces the list stored here with PlayerConstants.ALBUM_LIST, so only type has a
     * lasting effect.
     */
    public static AlbumFragment newInstance(ArrayList<Album> mArrayList, Constant.SONG_LIST type) {
        AlbumFragment albumFragment = new AlbumFragment();
        albumFragment.album_details = mArrayList;
        albumFragment.type = type;
        return albumFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the shared PlayerConstants.ALBUM_LIST on first use. Later instances reuse it, and
        // it replaces any list given to newInstance.
        if (PlayerConstants.ALBUM_LIST.size() <= 0) {
            PlayerConstants.ALBUM_LIST = UtilFunctions.getAllAlbums(getActivity());
        }
        album_details = PlayerConstants.ALBUM_LIST;
        // One album id per album, index-aligned with album_details. The adapter relies on both lists
        // having the same size and order.
        albumIdArrayList.clear();
        for (int i = 0; i < album_details.size(); i++) {
            int albumId = album_details.get(i).getAlbum_id();
            albumIdArrayList.add(UtilFunctions.getSongsAlbumAlbumId(getActivity(), albumId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_song, container, false);
        Song_listview = (GridView) v.findViewById(R.id.list);
        adapter = new AlbumDetailAdapter(getActivity(), album_details, type, albumIdArrayList);

        Song_listview.setAdapter(adapter);
        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int selectedItemposAlbum, long id) {
                AdManager.interstitialShow(5);
                // The click position indexes album_details directly, because the adapter was built
                // from that same list.
                Album tempAlbum = album_details.get(selectedItemposAlbum);
                ((MusicPlayerActivity) getActivity()).getSongListPosition();
                ((MusicPlayerActivity) getActivity()).selectedItemposAlbum = selectedItemposAlbum;
                // ALBUM loads the album's songs by album id; any other type loads every song for
                // the album's artist name.
                if (type == Constant.SONG_LIST.ALBUM) {
                    PlayerConstants.SONGS_LIST = UtilFunctions.getSongsFromAlbumId(getActivity(), tempAlbum.getAlbum_id());
                    ArrayList<Song_Detail> list = PlayerConstants.SONGS_LIST;
                    ((MusicPlayerActivity) getActivity()).changePagerAdapterForAlbum(list, type);
                } else {
                    PlayerConstants.SONGS_LIST = UtilFunctions.getAllSongForArtist(getActivity(), tempAlbum.getAlbum_artist());
                    ArrayList<Song_Detail> list = PlayerConstants.SONGS_LIST;
                    ((MusicPlayerActivity) getActivity()).changePagerAdapterForAlbum(list, type);

                }

            }
        });

        // The position is read from the activity, so it outlasts this view and fragment.
        scrollListView(((MusicPlayerActivity) getActivity()).selectedItemposAlbum);

        return v;
    }

    public void scrollListView(int position) {
        // Relies on onCreateView having set Song_listview. setSelection scrolls the grid so the
        // given position is shown.
        Song_listview.setSelection(position);
    }
}
