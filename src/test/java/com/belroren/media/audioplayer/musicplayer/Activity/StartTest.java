/*
 * Covers startup permission handling for the splash screen and for the player opened on its own.
 * With everything granted, the splash fills PlayerConstants.SONGS_LIST at once and finishes after
 * three seconds, handing over to a player that lists the same four songs. Opened directly, the
 * player asks for permissions including READ_PHONE_STATE and stays open once they are granted. A
 * refusal of RECORD_AUDIO finishes the splash.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.Object.PlayerConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void grantedStartLoadsTheSongsAndOpensThePlayerAfterThreeSeconds() throws Exception {
        Device.library();
        Device.scanMedia();
        Device.grantAll();
        Splash splash = Device.open(Splash.class, new Intent(Intent.ACTION_MAIN));
        // The list is full as soon as the splash opens, before its timer runs.
        assertEquals(4, PlayerConstants.SONGS_LIST.size());
        // Not finished at 2900 ms but finished at 3000 ms, so the hand-over happens within that
        // last 100 ms.
        Device.advance(2900);
        assertFalse(splash.isFinishing());
        Device.advance(100);
        assertTrue(splash.isFinishing());
        MusicPlayerActivity player = Device.follow(MusicPlayerActivity.class);
        assertEquals(4, player.pAdapter.song_details.size());
    }

    @Test
    public void openedWithoutTheSplashThePlayerAsksForThePhoneStateTooAndStaysOnceGranted() {
        Device.scanMedia();
        MusicPlayerActivity player = Device.open(MusicPlayerActivity.class, new Intent());
        ShadowActivity.PermissionsRequest request = shadowOf(player).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        Device.grantAll();
        player.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        assertFalse(player.isFinishing());
        assertEquals(4, player.pAdapter.getCount());
    }

    @Test
    public void refusedRecordAudioClosesTheSplash() {
        Device.scanMedia();
        Splash splash = Device.open(Splash.class, new Intent(Intent.ACTION_MAIN));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The splash asks for exactly these two permissions, in this order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(request.requestedPermissions));
        // Storage is granted on the shadow as well as in the result, so only RECORD_AUDIO counts
        // as refused.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }
}
