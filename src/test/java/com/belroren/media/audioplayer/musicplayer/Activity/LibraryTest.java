/*
 * Robolectric tests of the library tabs against a prepared media store. rows renders every adapter
 * row without recycling and joins its two text views, which hold different data on each tab.
 * sections reads the adapter's fast-scroll letter index. The tests check sorting, grouping,
 * section positions and back navigation, and check that no cursor is left open.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.Fragments.AlbumFragment;
import com.belroren.media.audioplayer.musicplayer.Fragments.AlbumSongsFragment;
import com.belroren.media.audioplayer.musicplayer.Fragments.ArtistFragment;
import com.belroren.media.audioplayer.musicplayer.Fragments.FolderFragment;
import com.belroren.media.audioplayer.musicplayer.Fragments.SongsFragment;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LibraryTest extends AppTest {

    static List<String> rows(GridView grid) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row fresh, so every row is checked,
            // not only the visible ones.
            View row = grid.getAdapter().getView(i, null, grid);
            rows.add(((TextView) row.findViewById(R.id.textViewSongName)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textViewArtist)).getText());
        }
        return rows;
    }

    /**
     * The grid's letter sections, read first, as a list with a fast scroll reads them.
     */
    static SectionIndexer sections(GridView grid) {
        SectionIndexer sections = (SectionIndexer) grid.getAdapter();
        sections.getSections();
        return sections;
    }

    @Test
    public void theTabsListWhatTheMediaStoreHolds() throws Exception {
        Device.library();
        MusicPlayerActivity player = Device.launch();
        // Songs are sorted by title, and a song with no artist shows "<unknown>".
        assertEquals(Arrays.asList("Jungleland | Bruce", "So What | Miles", "Thunder Road | Bruce",
                "Voice memo | <unknown>"), rows(SongsFragment.Song_listview));
        // One section per first letter present, here J, S, T and V.
        assertEquals(Arrays.asList('J', 'S', 'T', 'V'), Arrays.asList(sections(SongsFragment.Song_listview).getSections()));
        // Section 2 is 'T', whose first row is Thunder Road at position 2.
        assertEquals(2, sections(SongsFragment.Song_listview).getPositionForSection(2));
        assertEquals(Arrays.asList("Born to Run | Bruce", "Download | <unknown>", "Kind of Blue | Miles"),
                rows(AlbumFragment.Song_listview));
        // Album sections are B, D and K, and 'K' (Kind of Blue) starts at row 2.
        assertEquals(2, sections(AlbumFragment.Song_listview).getPositionForSection(2));
        player.viewPager.setCurrentItem(2);
        Device.advance(0);
        // The artist rows count albums and songs per artist, so Bruce has two songs on one album.
        assertEquals(Arrays.asList("<unknown> | 1 Albums, 1 Songs", "Bruce | 1 Albums, 2 Songs",
                "Miles | 1 Albums, 1 Songs"), rows(ArtistFragment.Song_listview));
        // The folder scan the player starts in the background has found the three folders.
        Device.await(() -> PlayerConstants.FOLDER_LIST.size() == 3);
        player.viewPager.setCurrentItem(3);
        Device.advance(0);
        String storage = Device.storage().getAbsolutePath();
        List<String> folders = rows(FolderFragment.Song_listview);
        // Sorted because the background scan may find the folders in any order.
        Collections.sort(folders);
        assertEquals(Arrays.asList("download | " + storage + "/Download", "jazz | " + storage + "/Music/Jazz",
                "rock | " + storage + "/Music/Rock"), folders);
        assertEquals(0, sections(FolderFragment.Song_listview).getSectionForPosition(2));
        // The folders' album lookups and a folder's songs leave no cursor open.
        Device.tap(FolderFragment.Song_listview, 0);
        // ShadowCloseGuard records resources that were never closed; the check fails only for
        // stack traces from the two folder lookups.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            String where = Log.getStackTraceString(open);
            assertFalse(where, where.contains("getAudioFilesFromDirectory") || where.contains("getAlbumId"));
        }
    }

    @Test
    public void aGroupListsItsSongsAndBackReturnsToItsTab() throws Exception {
        Device.library();
        MusicPlayerActivity player = Device.launch();
        Device.tap(AlbumFragment.Song_listview, 0);
        // Album row 0, Born to Run, lists its two songs sorted by title.
        assertEquals(Arrays.asList("Jungleland | Bruce", "Thunder Road | Bruce"), rows(AlbumSongsFragment.Song_listview));
        // The album's sections are J and T, so 'T' starts at row 1.
        assertEquals(1, sections(AlbumSongsFragment.Song_listview).getPositionForSection(1));
        player.onBackPressed();
        Device.advance(0);
        // After back, the tab strip is visible again, the pager is on the album tab and its
        // adapter is the tab adapter.
        assertEquals(View.VISIBLE, player.tabLayout.getVisibility());
        assertEquals(1, player.viewPager.getCurrentItem());
        assertTrue(player.viewPager.getAdapter() instanceof com.belroren.media.audioplayer.musicplayer.Adapter.SongsFragmentPagerAdapter);
    }
}
