/*
 * Drives the equalizer screen end to end with a song playing: the band bars, the bass and
 * virtualizer knobs, the volume bar and presets. It then checks that the screen kept its state
 * once reopened. Results are read both from the screen and from what the screen changed:
 * SongService's effects, preferences, the audio manager and the files written under storage.
 */
package com.belroren.media.audioplayer.musicplayer.Fragments;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.belroren.media.audioplayer.musicplayer.Activity.EqualizerActivity;
import com.belroren.media.audioplayer.musicplayer.Activity.MusicPlayerActivity;
import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.Equalizer.KnobView;
import com.belroren.media.audioplayer.musicplayer.Object.Constant;
import com.belroren.media.audioplayer.musicplayer.Prefrences.VirtualizerPrefrence;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.SongService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EqualizerTest extends AppTest {

    /**
     * The user turns the knob a quarter round, from its top to its right.
     */
    static void turnQuarter(KnobView knob) {
        // Coordinates are the knob's own: top centre is (x, 0) and right centre is (2x, y).
        float x = knob.getWidth() / 2f, y = knob.getHeight() / 2f;
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 0, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 2 * x, y, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 2 * x, y, 0));
    }

    /**
     * Reads, as UTF-8 text, one of the files the equalizer keeps in its folder under storage.
     */
    static String file(String name) throws Exception {
        return new String(Files.readAllBytes(new File(Device.storage(), "Secrete MusicPlayer/" + name).toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void theEqualizerScreenSetsBandsKnobsVolumeAndPresetsAndKeepsItsState() throws Exception {
        MusicPlayerActivity player = Device.launchAndPlay(0);
        player.findViewById(R.id.ivEquilizer).performClick();
        EqualizerActivity screen = Device.follow(EqualizerActivity.class);
        // 300 ms let the screen lay out and load its settings.
        Device.advance(300);
        // The five upright band bars stand side by side, each in its own column.
        Set<Integer> columns = new HashSet<>();
        for (int id : new int[]{R.id.vsb_1, R.id.vsb_2, R.id.vsb_3, R.id.vsb_4, R.id.vsb_5}) {
            int[] at = new int[2];
            screen.findViewById(id).getLocationOnScreen(at);
            columns.add(at[0]);
        }
        // Five distinct x positions mean that no two bars share a column.
        assertEquals(5, columns.size());
        SwitchCompat power = screen.findViewById(R.id.equalizer_switch);
        // While the equalizer is off, the blocker covers the controls.
        assertEquals(View.VISIBLE, EqualizerFragment.equalizerBlocker.getVisibility());
        power.setChecked(true);
        assertEquals(View.GONE, EqualizerFragment.equalizerBlocker.getVisibility());

        final SeekBar band = screen.findViewById(R.id.vsb_2);
        band.setProgress(1800);
        // The second bar is band index 1. Progress 1800 gives level 300, so progress 1500 is level
        // 0, which the later reset uses.
        assertEquals(300, EqualizerFragment.equalizer.getBandLevel((short) 1));
        // The bass effect in place before the turn, kept so the test can check that it has been
        // replaced.
        BassBoost replaced = SongService.mBassBoost;
        turnQuarter((KnobView) screen.findViewById(R.id.knob_bass));
        // A quarter turn stores bass 340, and SongService now holds a new, enabled BassBoost of
        // that strength.
        assertEquals(340, Constant.getBass(screen));
        assertEquals(340, SongService.mBassBoost.getRoundedStrength());
        assertTrue(SongService.mBassBoost.getEnabled());
        // The earlier effect now throws, as an AudioEffect does once it is released.
        assertThrows(IllegalStateException.class, replaced::getEnabled);
        turnQuarter((KnobView) screen.findViewById(R.id.knob_virtualizer));
        // The same turn stores a virtualizer progress of 34.
        assertEquals(34, new VirtualizerPrefrence(screen).getVirtualizerProgress());
        ((SeekBar) screen.findViewById(R.id.vol_1)).setProgress(3);
        assertEquals(3, ((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        screen.findViewById(R.id.save).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("My mix");
        Device.confirm();
        // The preset line holds the five band levels, then the name.
        assertEquals("5 300 5 5 5 My mix\n", file("presets.txt"));
        // The new preset sits at index 10, after the ten entries before it in the spinner.
        assertEquals("My mix", EqualizerFragment.spinner.getAdapter().getItem(10));
        // Band 2 is moved off the preset so that the selection must bring it back. The preset is
        // applied later, hence the await.
        band.setProgress(1500);
        EqualizerFragment.spinner.setSelection(10);
        Device.await(() -> band.getProgress() == 1800);

        screen.finish();
        Device.advance(0);
        // Closing the screen writes the last state: the same levels without a name.
        assertEquals("5 300 5 5 5\n", file("lastState.txt"));
        // The bars show the kept levels once the screen starts, and keep them: its spinner applies
        // no preset by itself. The virtualizer has the kept strength.
        ActivityController<EqualizerActivity> again = Robolectric.buildActivity(EqualizerActivity.class).create().start();
        screen = again.get();
        assertEquals(1800, ((SeekBar) screen.findViewById(R.id.vsb_2)).getProgress());
        // mVirtualizer is private, so reflection reads it from the fragment in main_content,
        // before the screen has resumed.
        Field effect = EqualizerFragment.class.getDeclaredField("mVirtualizer");
        effect.setAccessible(true);
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertEquals(340, ((Virtualizer) effect.get(fragment)).getRoundedStrength());
        again.resume().visible();
        // Five rounds of 200 ms main-thread time and 100 ms real sleep give any preset the spinner
        // might apply time to land.
        for (int i = 0; i < 5; i++) {
            Device.advance(200);
            Thread.sleep(100);
        }
        assertEquals(1800, ((SeekBar) screen.findViewById(R.id.vsb_2)).getProgress());
        // The power stays on, as it was left.
        assertEquals(View.GONE, EqualizerFragment.equalizerBlocker.getVisibility());
        ((SwitchCompat) screen.findViewById(R.id.equalizer_switch)).setChecked(false);
        assertEquals(View.VISIBLE, EqualizerFragment.equalizerBlocker.getVisibility());
        // Switching the power off also disables the knobs.
        assertFalse(EqualizerFragment.knob_bass.isEnabled());
    }
}
