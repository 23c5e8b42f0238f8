/*
 * Exercises the per-song menus: the menu on each grid row and the menu on the now-playing panel.
 * The static helpers are shared with other tests. mediaUri turns a storage-relative path into a
 * media store Uri, or null once the file is gone. deleteRow works a row's menu through Delete and
 * its confirmation. checkShareRingtoneAndDetail checks Share, Set as ringtone and Song detail
 * against that Uri and a details prefix. One test removes the last song of a list while shuffle is
 * on, and it counts the service's random draws to catch a loop that never ends.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.Fragments.AlbumFragment;
import com.belroren.media.audioplayer.musicplayer.Fragments.AlbumSongsFragment;
import com.belroren.media.audioplayer.musicplayer.Fragments.SongsFragment;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.SongService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SongActionsTest extends AppTest {

    /**
     * Looks up the external audio row whose DATA column equals the file's absolute path under
     * Device.storage(). It appends that row's _ID to the content Uri, or returns null when no row
     * matches. try-with-resources closes the cursor on both paths.
     */
    static Uri mediaUri(String path) {
        try (Cursor cursor = Device.app().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?",
                new String[]{new File(Device.storage(), path).getAbsolutePath()}, null)) {
            return cursor.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)) : null;
        }
    }

    /**
     * getChildAt counts only the children that are laid out, so row must be on screen; the tests
     * use an unscrolled grid.
     */
    static void deleteRow(GridView list, int row) throws Exception {
        list.getChildAt(row).findViewById(R.id.menu).performClick();
        Device.choose("Delete");
        Device.confirm();
    }

    /**
     * The menu closes after each choice, so it is clicked again before each entry. Share must
     * start a chooser whose inner intent streams the song's media store Uri. Set as ringtone must
     * make that Uri the system's default ringtone. Song detail's dialog text must begin with
     * details.
     */
    static void checkShareRingtoneAndDetail(View menu, String path, String details) throws Exception {
        Uri song = mediaUri(path);
        menu.performClick();
        Device.choose("Share");
        Intent chooser = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(song, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
        menu.performClick();
        Device.choose("Set as ringtone");
        assertEquals(song, RingtoneManager.getActualDefaultRingtoneUri(Device.app(), RingtoneManager.TYPE_RINGTONE));
        menu.performClick();
        Device.choose("Song detail");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString(), message.getText().toString().startsWith(details));
    }

    @Test
    public void aRowMenuSharesSetsTheRingtoneShowsDetailsAndDeletes() throws Exception {
        Device.library();
        Device.launch();
        GridView songs = SongsFragment.Song_listview;
        // Row 2 is thunder.wav. Its details include "Duration: 00:03", the three-second length.
        checkShareRingtoneAndDetail(songs.getChildAt(2).findViewById(R.id.menu), "Music/Rock/thunder.wav",
                "Artist: Bruce\nAlbum: Born to Run\nDuration: 00:03");
        // A deletion must remove the file, the grid row and the media store row alike.
        deleteRow(songs, 2);
        assertFalse(new File(Device.storage(), "Music/Rock/thunder.wav").exists());
        assertEquals(3, songs.getAdapter().getCount());
        assertEquals(null, mediaUri("Music/Rock/thunder.wav"));
    }

    @Test
    public void deletingTheOnlySongOfAListWhileShufflingEnds() throws Exception {
        Device.library();
        MusicPlayerActivity player = Device.launch();
        // "JUNGLE" leaves a single row, so shuffle runs over a one-song list.
        player.searchView.setQuery("JUNGLE", false);
        Device.await(() -> SongsFragment.Song_listview.getAdapter().getCount() == 1);
        Device.tap(SongsFragment.Song_listview, 0);
        MusicPlayerActivity.Shuffle.performClick();
        // The player's draws, counted: one that never ends fails rather than hangs.
        SongService.rand = new Random() {
            int draws;

            @Override
            public int nextInt(int bound) {
                // Any draw past 999 fails the test.
                assertTrue("endless draw", ++draws < 1000);
                return super.nextInt(bound);
            }
        };
        deleteRow(SongsFragment.Song_listview, 0);
        assertFalse(new File(Device.storage(), "Music/Rock/jungle.wav").exists());
        // Album row 2 holds only so_what.wav: deleting its first song leaves zero rows and removes
        // that song from the media store.
        Device.tap(AlbumFragment.Song_listview, 2);
        Device.tap(AlbumSongsFragment.Song_listview, 0);
        deleteRow(AlbumSongsFragment.Song_listview, 0);
        assertEquals(0, AlbumSongsFragment.Song_listview.getAdapter().getCount());
        assertEquals(null, mediaUri("Music/Jazz/so_what.wav"));
    }

    @Test
    public void theNowPlayingMenuSharesShowsDetailsSetsTheRingtoneAndOpensTheEqualizer() throws Exception {
        // Plays row 1 (so_what.wav). Its details prefix stops before the duration line.
        MusicPlayerActivity player = Device.launchAndPlay(1);
        View menu = player.findViewById(R.id.imgmenu);
        checkShareRingtoneAndDetail(menu, "Music/Jazz/so_what.wav", "Artist: Miles\nAlbum: Kind of Blue");
        menu.performClick();
        Device.choose("Equalizer");
        Device.follow(EqualizerActivity.class);
    }
}
