/*
 * Drives the player through the broadcasts that its notification buttons and media keys send,
 * starting each test with the first song playing. send() broadcasts and then waits on a condition,
 * so every step sees the app after it has acted. press() wraps one key-down event in a
 * media-button intent. The skips rely on Music/Jazz/so_what.wav coming after
 * Music/Rock/jungle.wav, and Download/voice memo.wav coming before it.
 */
package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;

import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationControlsTest extends AppTest {

    @Before
    public void playTheFirstSong() throws Exception {
        Device.launchAndPlay(0);
    }

    static void send(Intent intent, BooleanSupplier done) throws InterruptedException {
        Device.app().sendBroadcast(intent);
        Device.await(done);
    }

    static void press(int keyCode, BooleanSupplier done) throws InterruptedException {
        // Only a key-down event is sent; no key-up follows it.
        send(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)), done);
    }

    static boolean paused() {
        // All three must hold: the pause must show both in SongService.mp and in
        // PlayerConstants.SONG_PAUSED, and the null check keeps the condition false rather than
        // throwing while SongService.mp is unset.
        return SongService.mp != null && !SongService.mp.isPlaying() && PlayerConstants.SONG_PAUSED;
    }

    @Test
    public void theNotificationPausesPlaysSkipsAndCloses() throws Exception {
        send(new Intent(SongService.NOTIFY_PAUSE), NotificationControlsTest::paused);
        assertEquals(View.VISIBLE, MusicPlayerActivity.Play.getVisibility());
        send(new Intent(SongService.NOTIFY_PLAY), () -> Device.playing("Music/Rock/jungle.wav"));
        send(new Intent(SongService.NOTIFY_NEXT), () -> Device.playing("Music/Jazz/so_what.wav"));
        assertEquals("So What", MusicPlayerActivity.textViewSongName.getText().toString());
        send(new Intent(SongService.NOTIFY_PREVIOUS), () -> Device.playing("Music/Rock/jungle.wav"));
        send(new Intent(SongService.NOTIFY_PREVIOUS), () -> Device.playing("Download/voice memo.wav"));
        // Taken before the close, since the state must be read from the object the service had.
        MediaPlayer player = SongService.mp;
        send(new Intent(SongService.NOTIFY_DELETE), () -> Device.service(SongService.class) == null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        NotificationManager notifications = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Closing must also leave no notification posted.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void mediaButtonsPlayPauseAndSkip() throws Exception {
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, NotificationControlsTest::paused);
        // KEYCODE_HEADSETHOOK acts as a play/pause toggle here, resuming the song that the
        // previous press paused.
        press(KeyEvent.KEYCODE_HEADSETHOOK, () -> Device.playing("Music/Rock/jungle.wav"));
        press(KeyEvent.KEYCODE_MEDIA_NEXT, () -> Device.playing("Music/Jazz/so_what.wav"));
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS, () -> Device.playing("Music/Rock/jungle.wav"));
        assertTrue(Device.playing("Music/Rock/jungle.wav"));
    }
}
