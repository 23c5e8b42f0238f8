/*
 * Exercises the playback controls of the player, which the @Before step launches over the prepared
 * library. Each test starts a song with play and then reads the service's MediaPlayer, SongService
 * flags, PlayerConstants and the views that MusicPlayerActivity holds in static fields. Because
 * those fields are static, the assertions read whatever the latest instance set. The assertions
 * fix the list order: row 0 is jungle.wav, row 1 so_what.wav, row 2 thunder.wav and row 3 voice
 * memo.wav.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.app.Notification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.Fragments.SongsFragment;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.SongService;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {
    MusicPlayerActivity player;

    @Before
    public void startTheApp() throws Exception {
        Device.library();
        player = Device.launch();
    }

    /**
     * Advancing 1000 ms after the tap gives the service time to start the song before anything is
     * asserted.
     */
    void play(int row) {
        Device.tap(SongsFragment.Song_listview, row);
        Device.advance(1000);
    }

    @Test
    public void tappingASongPlaysItAndShowsItInTheBarThePanelAndTheNotification() {
        play(1);
        assertTrue(Device.playing("Music/Jazz/so_what.wav"));
        assertEquals(View.VISIBLE, MusicPlayerActivity.linearLayoutPlay.getVisibility());
        assertEquals("So What", MusicPlayerActivity.textViewSongName.getText().toString());
        assertEquals("Miles", MusicPlayerActivity.textViewArtistName.getText().toString());
        assertEquals("So What", MusicPlayerActivity.song_name.getText().toString());
        // The song's length shown as mm:ss, here four seconds.
        assertEquals("00:04", MusicPlayerActivity.textDuration.getText().toString());
        Notification notification = shadowOf(Device.service(SongService.class)).getLastForegroundNotification();
        assertEquals("So What", notification.extras.getString(Notification.EXTRA_TITLE));
        // Both the compact and the expanded custom layouts must be set on the foreground
        // notification.
        assertTrue(notification.contentView != null && notification.bigContentView != null);
    }

    @Test
    public void pauseAndPlayStopAndResumeThePlayer() {
        play(0);
        MusicPlayerActivity.Pause.performClick();
        assertFalse(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, MusicPlayerActivity.Play.getVisibility());
        MusicPlayerActivity.Play.performClick();
        assertTrue(Device.playing("Music/Rock/jungle.wav"));
        assertEquals(View.VISIBLE, MusicPlayerActivity.Pause.getVisibility());
    }

    @Test
    public void nextAndPreviousWrapAroundTheList() {
        // Row 3 is the last of four. Next wraps to row 0 (jungle.wav), and Previous from row 0
        // wraps back to row 3 (voice memo.wav).
        play(3);
        MusicPlayerActivity.Next.performClick();
        Device.advance(0);
        assertTrue(Device.playing("Music/Rock/jungle.wav"));
        assertEquals("Jungleland", MusicPlayerActivity.textViewSongName.getText().toString());
        MusicPlayerActivity.Previous.performClick();
        Device.advance(0);
        assertTrue(Device.playing("Download/voice memo.wav"));
    }

    @Test
    public void shuffleAndRepeatToggleTheirButtonsAndTheService() {
        play(0);
        // The outline buttons turn the flags on and show their filled versions. The filled buttons
        // then turn both flags off and bring the outline ones back.
        MusicPlayerActivity.Shuffle.performClick();
        MusicPlayerActivity.Repeat.performClick();
        assertTrue(SongService.shuffle && SongService.repeate);
        assertEquals(View.VISIBLE, MusicPlayerActivity.Shuffle_fill.getVisibility());
        assertEquals(View.VISIBLE, MusicPlayerActivity.Repeat_fill.getVisibility());
        MusicPlayerActivity.Shuffle_fill.performClick();
        MusicPlayerActivity.Repeat_fill.performClick();
        assertFalse(SongService.shuffle || SongService.repeate);
        assertEquals(View.VISIBLE, MusicPlayerActivity.Shuffle.getVisibility());
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        play(2);
        SeekBar bar = MusicPlayerActivity.seekBar;
        // middle = (width + paddingLeft − paddingRight) / 2 = paddingLeft + track / 2, the centre
        // of the track between the paddings. Dragging from the track's left edge to that point
        // should seek to half the song.
        float y = bar.getHeight() / 2f, middle = (bar.getWidth() + bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, middle, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, middle, y, 0));
        Device.advance(0);
        assertTrue(Device.playing("Music/Rock/thunder.wav"));
        // Half of thunder.wav, which is about three seconds long, is 1500 ms; the check allows 100
        // ms either way.
        assertEquals(1500, SongService.mp.getCurrentPosition(), 100);
    }

    @Test
    public void aFinishedSongMovesOnOrRepeats() {
        play(0);
        // jungle.wav ends within 2100 ms, so playback has moved on to row 1.
        Device.advance(2100);
        assertTrue(Device.playing("Music/Jazz/so_what.wav"));
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        MusicPlayerActivity.Repeat.performClick();
        // so_what.wav lasts four seconds, so 4100 ms runs past its end. With repeat on, it starts
        // again and SONG_NUMBER stays 1.
        Device.advance(4100);
        assertTrue(Device.playing("Music/Jazz/so_what.wav"));
        assertEquals(1, PlayerConstants.SONG_NUMBER);
    }
}
