/*
 * Checks headset handling. A plug broadcast shows the headphone screen's channel options and an
 * unplug hides them. The left, right and normal buttons set SongService's player volumes and a
 * stored tune mode. An unplug restores both channels even when that screen was never opened.
 * Plugging is simulated with the system headset broadcast.
 */
package com.belroren.media.audioplayer.musicplayer.Fragments;

import android.content.Intent;
import android.view.View;

import com.belroren.media.audioplayer.musicplayer.Activity.HeadphoneActivity;
import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.Prefrences.EqualizerTunePrefrences;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.MusicIntentReceiver;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.SongService;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HeadphoneTest extends AppTest {

    static void headset(int state) {
        // The state extra of ACTION_HEADSET_PLUG is 1 when plugged and 0 when unplugged; advance
        // delivers the broadcast to the registered receivers.
        Device.app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        Device.advance(0);
    }

    static void assertVolumes(float left, float right, int mode) {
        ShadowMediaPlayer player = shadowOf(SongService.mp);
        // Volumes are compared exactly, with a delta of 0.
        assertEquals(left, player.getLeftVolume(), 0);
        assertEquals(right, player.getRightVolume(), 0);
        // The mode kept in preferences: 1 for left only, 3 for right only, 2 for both, as these
        // tests assert.
        assertEquals(mode, new EqualizerTunePrefrences(Device.app()).getEqualizerTune());
    }

    @Test
    public void withAHeadsetTheChannelButtonsSetThePlayersVolumesAndUnpluggingHidesThem() throws Exception {
        MusicPlayerActivity player = Device.launchAndPlay(0);
        player.findViewById(R.id.ivHeadPhone).performClick();
        HeadphoneActivity screen = Device.follow(HeadphoneActivity.class);
        View options = screen.findViewById(R.id.ll_headset);
        assertEquals(View.GONE, options.getVisibility());
        headset(1);
        assertEquals(View.VISIBLE, options.getVisibility());
        screen.findViewById(R.id.volLeft).performClick();
        assertVolumes(1, 0, 1);
        screen.findViewById(R.id.volRight).performClick();
        assertVolumes(0, 1, 3);
        screen.findViewById(R.id.volNormal).performClick();
        assertVolumes(1, 1, 2);
        // Left is chosen again so the unplug has something to undo.
        screen.findViewById(R.id.volLeft).performClick();
        headset(0);
        assertEquals(View.GONE, options.getVisibility());
        assertVolumes(1, 1, 2);
        // Closed, the screen listens no more.
        screen.finish();
        Device.advance(0);
        for (ShadowApplication.Wrapper receiver : shadowOf(Device.app()).getRegisteredReceivers()) {
            // No MusicIntentReceiver may remain registered.
            assertFalse(receiver.getBroadcastReceiver() instanceof MusicIntentReceiver);
        }
    }

    @Test
    public void unpluggingAHeadsetInThePlayerRestoresBothChannels() throws Exception {
        Device.launchAndPlay(0);
        // Right-only volumes and mode 3 are set directly, without the headphone screen.
        SongService.mp.setVolume(0, 1);
        new EqualizerTunePrefrences(Device.app()).setEqualizerTune(3);
        headset(0);
        assertVolumes(1, 1, 2);
    }
}
