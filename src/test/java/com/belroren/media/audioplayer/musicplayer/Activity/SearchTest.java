/*
 * Checks the search box on the main player. A query filters the songs grid by title without regard
 * to case ("ROAD" finds "Thunder Road"), switches the pager to the songs page, and lets a tapped
 * hit play. Filtering is waited for through the adapter count rather than read at once. The second
 * test shows that a song deleted while the grid holds only hits is also gone from the full list
 * once the query is cleared.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.widget.GridView;

import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.Fragments.SongsFragment;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    @Test
    public void theSearchFiltersTheSongsByTitleAndATappedHitPlays() throws Exception {
        Device.library();
        MusicPlayerActivity player = Device.launch();
        final GridView songs = SongsFragment.Song_listview;
        // The test starts on page 1, so finding page 0 afterwards shows that the query switched
        // the pager.
        player.viewPager.setCurrentItem(1);
        player.searchView.setQuery("ROAD", false);
        Device.await(() -> songs.getAdapter().getCount() == 1);
        assertEquals(0, player.viewPager.getCurrentItem());
        assertEquals("Thunder Road", ((Song_Detail) songs.getAdapter().getItem(0)).title);
        Device.tap(songs, 0);
        assertTrue(Device.playing("Music/Rock/thunder.wav"));
        // An empty query brings back all four songs.
        player.searchView.setQuery("", false);
        Device.await(() -> songs.getAdapter().getCount() == 4);
    }

    @Test
    public void aSongDeletedFromTheHitsStaysGoneOnceTheSearchIsCleared() throws Exception {
        Device.library();
        MusicPlayerActivity player = Device.launch();
        final GridView songs = SongsFragment.Song_listview;
        player.searchView.setQuery("ROAD", false);
        Device.await(() -> songs.getAdapter().getCount() == 1);
        // The only hit is deleted. After clearing, the test waits for any rows, then requires 3
        // rather than 4, which shows the full list lost the song too.
        SongActionsTest.deleteRow(songs, 0);
        player.searchView.setQuery("", false);
        Device.await(() -> songs.getAdapter().getCount() != 0);
        assertEquals(3, songs.getAdapter().getCount());
    }
}
