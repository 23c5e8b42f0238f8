/*
 * Shows the shared artist list in a grid and turns a tap into the song list the host activity
 * displays. onCreate fills PlayerConstants.ARTIST_LIST once and pairs each artist with one album
 * id, in the same order, and onCreateView gives both lists to AlbumDetailAdapter. A click stores
 * its position in selectedItemposArtist, replaces PlayerConstants.SONGS_LIST and calls
 * changePagerAdapterForAlbum, so the host must be a MusicPlayerActivity.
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

import java.util.ArrayList;

public class ArtistFragment extends Fragment {
    /**
     * Static, so it refers to the grid of the last instance that ran onCreateView.
     */
    public static GridView Song_listview;
    public ArrayList<Album> artist_details = new ArrayList<>();
    /**
     * Set only by newInstance; when null, every click loads songs by artist name.
     */
    Constant.SONG_LIST type;
    ArrayList<Long> albumIdArrayList = new ArrayList<>();
    AlbumDetailAdapter adapter;

    /**
     * onCreate overwrites the list stored here with PlayerConstants.ARTIST_LIST, so only type has
     * a lasting effect.
     */
    public static ArtistFragment newInstance(ArrayList<Album> artistArrayList, Constant.SONG_LIST type) {
        ArtistFragment artistFragment = new ArtistFragment();
        artistFragment.artist_details = artistArrayList;
        artistFragment.type = type;
        return artistFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills the shared PlayerConstants.ARTIST_LIST on first use. Later instances reuse it
        // instead of the list passed to newInstance.
        if (PlayerConstants.ARTIST_LIST.size() <= 0) {
            PlayerConstants.ARTIST_LIST = UtilFunctions.getAllArtists(getActivity());

        }
        artist_details = PlayerConstants.ARTIST_LIST;
        // One album id per artist name, index-aligned with artist_details as the adapter expects.
        albumIdArrayList.clear();
        for (int i = 0; i < artist_details.size(); i++) {
            // Artist entries reuse the Album type, and the album artist name is the key for both
            // this id lookup and the click's song query.
            String artist=artist_details.get(i).getAlbum_artist();
            albumIdArrayList.add(UtilFunctions.getAllArtistAlbumId(getActivity(), artist));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_song, container, false);
        Song_listview = (GridView) v.findViewById(R.id.list);
        adapter = new AlbumDetailAdapter(getActivity(), artist_details, type, albumIdArrayList);
        Song_listview.setAdapter(adapter);
        Song_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int selectedItemposArtist, long id) {
                // Unlike AlbumFragment's handler, this one requests no interstitial before loading
                // songs.
                Album tempAlbum = artist_details.get(selectedItemposArtist);
                ((MusicPlayerActivity) getActivity()).getSongListPosition();
                ((MusicPlayerActivity) getActivity()).selectedItemposArtist = selectedItemposArtist;
                // ALBUM looks songs up by the entry's album id; any other type, including null,
                // loads all songs for the artist name.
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

        // Restores the grid to the artist clicked last. The position is kept on the activity, so
        // it survives view recreation.
        scrollListView(((MusicPlayerActivity) getActivity()).selectedItemposArtist);

        return v;
    }

    public void scrollListView(int position) {
        // Works only after onCreateView, which assigns the static Song_listview.
        Song_listview.setSelection(position);
    }
}
