/*
 * Provides a single-page ViewPager adapter that shows one AlbumSongsFragment built from the song
 * list given to the constructor. Its title comes from the same tab-title resource array that the
 * four-page adapter uses.
 */
package com.belroren.media.audioplayer.musicplayer.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belroren.media.audioplayer.musicplayer.Fragments.AlbumSongsFragment;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.R;

import java.util.ArrayList;

public class SongsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Only position 0 is handled in getItem, so this count must stay 1.
     */
    final int PAGE_COUNT = 1;
    public ArrayList<Song_Detail> song_details = new ArrayList<>();
    Bundle extras;
    private String tabTitles[];
    private Context context;

    public SongsPagerAdapter(FragmentManager fm, Context context, ArrayList<Song_Detail> song_details) {
        super(fm);
        this.context = context;
        this.extras = extras;
        tabTitles = context.getResources().getStringArray(R.array.songs_tab_titles);
        this.song_details = song_details;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: // Fragment # 0 - This will show AlbumSongsFragment

                // The list is passed by reference, so the new fragment gets the same list object
                // that was given to the constructor.
                return AlbumSongsFragment.newInstance(song_details);

            default:
                return null;
        }
    }

    // Returns the page title
    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 maps to the first entry of songs_tab_titles.
        return tabTitles[position];
    }

}
