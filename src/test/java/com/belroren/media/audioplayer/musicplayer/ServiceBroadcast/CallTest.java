/*
 * Checks that a ringing or answered call pauses the playing song and that the call's end resumes
 * it, unless the user had paused it first. Each test starts with the first song playing. call()
 * sends the phone-state broadcast, waits until the telephony shadow holds a listener, then sets
 * the state and runs pending work, so each assertion sees the app's reaction.
 */
package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowTelephonyManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CallTest extends AppTest {

    @Before
    public void playTheFirstSong() throws Exception {
        Device.launchAndPlay(0);
    }

    /**
     * Looked up afresh on each use; through it the test reads the listener the app registered and
     * sets the call state.
     */
    static ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) Device.app().getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * The system tells the app of the phone's state, its receiver listens, and the state changes.
     * (A device calls a new listener back later; Robolectric at once, before the receiver is
     * ready, so the change comes after the listening here.)
     */
    static void call(int state) throws InterruptedException {
        Device.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Device.await(() -> phone().getListener() != null);
        phone().setCallState(state, "5550100");
        Device.advance(0);
    }

    @Test
    public void aRingingOrAnsweredCallPausesTheSongAndItsEndResumesIt() throws Exception {
        call(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(SongService.mp.isPlaying());
        // Kept to compare after the later calls: each call() broadcasts again, yet the same
        // listener must remain.
        PhoneStateListener listener = phone().getListener();
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Device.playing("Music/Rock/jungle.wav"));
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(SongService.mp.isPlaying());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Device.playing("Music/Rock/jungle.wav"));
        // One listener hears every call.
        assertSame(listener, phone().getListener());
    }

    @Test
    public void aSongTheUserPausedStaysPausedAfterACall() throws Exception {
        // Pausing first checks that the end of a call resumes only a song that the call itself
        // paused.
        MusicPlayerActivity.Pause.performClick();
        call(TelephonyManager.CALL_STATE_RINGING);
        call(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(SongService.mp.isPlaying());
    }
}
