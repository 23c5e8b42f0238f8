/*
 * Robolectric tests of favorites and the playlist through the player's views. Each test plays
 * songs, taps the favorite or playlist icon, opens the list from the drawer and removes rows with
 * a long press. The favorites test restarts the app between saving and checking, so what it proves
 * is persistence across launches.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.view.View;
import android.widget.ListView;

import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.Fragments.SongsFragment;
import com.belroren.media.audioplayer.musicplayer.Object.Song_Detail;
import com.belroren.media.audioplayer.musicplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class FavoritesTest extends AppTest {

    /**
     * The list adapters hold Song_Detail items, so the title comes straight from the model.
     */
    static String title(ListView list, int row) {
        return ((Song_Detail) list.getAdapter().getItem(row)).title;
    }

    static void longPress(ListView list, int row) {
        // Calls the long-click listener directly, passing the row as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        Device.confirm();
    }

    @Test
    public void theHeartKeepsAFavoriteAcrossRestartsAndALongPressRemovesIt() throws Exception {
        MusicPlayerActivity player = Device.launchAndPlay(2);
        player.findViewById(R.id.imageViewFavorite).performClick();
        // Row 1 of the sorted songs tab is "So What", so two songs are favorited, row 2 first.
        Device.tap(SongsFragment.Song_listview, 1);
        player.findViewById(R.id.imageViewFavorite).performClick();

        // Relaunching after the restart shows that the favorites came back from saved preferences.
        Device.restart();
        player = Device.launch();
        Device.drawer(player, 5);
        ListView favorites = player.findViewById(R.id.listViewFavorites);
        assertEquals(2, favorites.getAdapter().getCount());
        // Favorites keep the order they were added: Thunder Road (row 2) before So What (row 1).
        assertEquals("Thunder Road", title(favorites, 0));
        longPress(favorites, 0);
        assertEquals(1, favorites.getAdapter().getCount());
        assertEquals("So What", title(favorites, 0));
        longPress(favorites, 0);
        // Removing the last favorite switches to the empty view and its message.
        assertEquals(View.VISIBLE, player.linearLayoutNoSong.getVisibility());
        assertEquals("Add to Favorites", player.textViewMessage.getText().toString());
    }

    @Test
    public void thePlaylistRefusesASecondAddAndALongPressRemovesASong() throws Exception {
        MusicPlayerActivity player = Device.launchAndPlay(0);
        player.findViewById(R.id.imageViewAddPlaylist).performClick();
        assertEquals("Song add playlist successfully", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.imageViewAddPlaylist).performClick();
        // The second click on the same song is refused, so the playlist holds no duplicates.
        assertEquals("Song already exists", ShadowToast.getTextOfLatestToast());
        Device.tap(SongsFragment.Song_listview, 3);
        player.findViewById(R.id.imageViewAddPlaylist).performClick();

        // The playlist reuses the favorites list view id, which is why both tests look up
        // listViewFavorites.
        Device.drawer(player, 6);
        ListView playlist = player.findViewById(R.id.listViewFavorites);
        assertEquals(2, playlist.getAdapter().getCount());
        longPress(playlist, 0);
        assertEquals(1, playlist.getAdapter().getCount());
        // Row 0 (Jungleland, added first) is removed, leaving the song added from row 3.
        assertEquals("voice memo", title(playlist, 0));
    }
}
