/*
 * Checks that SongChaneBroadcast answers any intent by broadcasting SONG.CHANGE, reading the
 * newest broadcast once pending work has run.
 */
package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.content.Intent;

import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SongChangeRelayTest extends AppTest {

    @Test
    public void anyBroadcastToTheRelayIsAnsweredWithSongChange() {
        // setClass makes the broadcast explicit, so its action string plays no part.
        Device.app().sendBroadcast(new Intent("anything").setClass(Device.app(), SongChaneBroadcast.class));
        Device.advance(0);
        List<Intent> sent = shadowOf(Device.app()).getBroadcastIntents();
        assertEquals("SONG.CHANGE", sent.get(sent.size() - 1).getAction());
    }
}
