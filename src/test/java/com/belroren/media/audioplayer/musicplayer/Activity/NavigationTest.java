/*
 * Drives the main player activity through its drawer, its options dialog and buttons, its
 * back-button handling, its ad banner and outside view intents, and checks which page, screen,
 * toast or song each action leads to. Each test builds its own state through Device, and launches
 * the player either over the prepared library or already playing a row. Several tests then open a
 * second MusicPlayerActivity with a fresh Intent to see how a stored preference or an incoming
 * link changes it. Media store links come from SongActionsTest.mediaUri, which gives null for a
 * file that has not been indexed.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.Fragments.AlbumFragment;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Object.Utils;
import com.belroren.media.audioplayer.musicplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTest {

    @Test
    public void drawerRowsOpenTheTabsTheAdsMessageAndSettings() throws Exception {
        Device.library();
        MusicPlayerActivity player = Device.launch();
        // Rows run from 4 down to 1 and land on pages 3 down to 0, so every click must move the
        // pager. Counting upward from row 1 would pass even if that row did nothing, because the
        // pager may already show page 0. For example, row 2 has to move the pager from page 2,
        // where row 3 left it, to page 1.
        for (int row = 4; row >= 1; row--) {
            Device.drawer(player, row);
            assertEquals(row - 1, player.viewPager.getCurrentItem());
        }
        // Row 7 is checked only by its toast text and row 8 only by the screen it starts; rows 5
        // and 6 are covered by the back test below.
        Device.drawer(player, 7);
        assertEquals("Ads remove", ShadowToast.getTextOfLatestToast());
        Device.drawer(player, 8);
        Device.follow(Setting_Activity.class);
    }

    @Test
    public void theOptionsDialogAndTheirButtonsOpenTheirScreens() throws Exception {
        MusicPlayerActivity player = Device.launchAndPlay(0);
        String[] options = {"Equalizer", "Visualizer", "Headphone"};
        Class<?>[] screens = {EqualizerActivity.class, NewVisualizerActivity.class, HeadphoneActivity.class};
        int[] buttons = {R.id.ivEquilizer, R.id.ivVisualizer, R.id.ivHeadPhone};
        // Each option is checked twice: once from the options dialog and once from its own button
        // on the player. getNextStartedActivity removes the start it returns, so each assertion
        // reads only the start that the click just before it caused.
        for (int i = 0; i < 3; i++) {
            player.findViewById(R.id.ll_options).performClick();
            Device.choose(options[i]);
            assertEquals(screens[i].getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
            player.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(player).getNextStartedActivity();
            // For the visualizer, its button opens RingdroidSelectActivity rather than the
            // visualizer screen, so that index expects a different class.
            assertEquals((i == 1 ? RingdroidSelectActivity.class : screens[i]).getName(), started.getComponent().getClassName());
        }
        // With the GET_CONTENT extra set to true, the picker returns a result whose data is the
        // media store Uri of the chosen file.
        RingdroidSelectActivity picker = Device.open(RingdroidSelectActivity.class, new Intent().putExtra("android.intent.action.GET_CONTENT", true));
        Device.choose("So What");
        assertEquals(SongActionsTest.mediaUri("Music/Jazz/so_what.wav"), shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void backClosesThePanelThenTheListsThenAsksForARatingOrExitsOnASecondBack() throws Exception {
        MusicPlayerActivity player = Device.launchAndPlay(0);
        // Drawer row 5 leaves both the playing panel and the favourite list on screen, so the
        // first two backs close them one at a time, the panel first.
        Device.drawer(player, 5);
        player.onBackPressed();
        assertEquals(View.GONE, player.findViewById(R.id.linearLayoutPlayingSong).getVisibility());
        player.onBackPressed();
        assertEquals(View.GONE, player.findViewById(R.id.linearLayoutFavoriteList).getVisibility());
        // Opening an album hides the tabs, and one back brings them back.
        Device.tap(AlbumFragment.Song_listview, 0);
        player.onBackPressed();
        assertEquals(View.VISIBLE, player.tabLayout.getVisibility());
        // A back with nothing left open shows the rating dialog, and "no thanks" finishes the
        // activity.
        player.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_thanks).performClick();
        assertTrue(player.isFinishing());
        // Running the posted work lets the shutdown of the scheduled executor be seen.
        Device.advance(0);
        assertTrue(player.myScheduledExecutorService.isShutdown());

        player = Device.open(MusicPlayerActivity.class, new Intent());
        // Once a rating is stored, no dialog appears: the first back only shows the toast, and a
        // second back within the same run finishes the activity.
        new RatingPrefrence(player).setRating(true);
        player.onBackPressed();
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void theBannerShowsUntilTheAdsAreRemoved() throws Exception {
        Device.library();
        MusicPlayerActivity player = Device.launch();
        // The first start shows exactly one banner view. The check with the ads removed is made on
        // a newly opened activity, so it covers what happens at startup.
        assertEquals(1, ((ViewGroup) player.findViewById(R.id.adView)).getChildCount());
        Utils.saveToUserDefaults(player, Constant.AdRemoved, "1");
        player = Device.open(MusicPlayerActivity.class, new Intent());
        assertEquals(0, ((ViewGroup) player.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void anAudioFileOpenedWithThePlayerPlays() throws Exception {
        Device.library();
        Device.scanMedia();
        Device.grantAll();
        File file = new File(Device.storage(), "Music/Rock/jungle.wav");
        Device.open(MusicPlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + file.getAbsolutePath())));
        assertTrue(Device.playing("Music/Rock/jungle.wav"));
        // Opened while that plays, a media store link plays its song, and the new player's bar
        // follows it.
        MusicPlayerActivity player = Device.open(MusicPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, SongActionsTest.mediaUri("Music/Jazz/so_what.wav")));
        assertTrue(Device.playing("Music/Jazz/so_what.wav"));
        // seekBar is static, so this reads the bar of the most recently created player, which is
        // the second one.
        Device.await(() -> MusicPlayerActivity.seekBar.getProgress() > 3);
        // Closed, it stops following.
        player.finish();
        // Running the posted work after finish makes anything it still schedules run inside this
        // test.
        Device.advance(0);
    }
}
