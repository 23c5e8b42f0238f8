/*
 * Checks two parts of the equalizer on their own. EqualizerModel's preset and last-state files
 * must read back into a new model as they were written. KnobView's progress must follow the angle
 * of a finger around its centre. The knob is laid out 100 by 100 in a bare activity, so its centre
 * is (50, 50) and each touch point's angle is measured from there.
 */
package com.belroren.media.audioplayer.musicplayer.Equalizer;

import android.view.MotionEvent;
import android.view.View;

import com.belroren.media.audioplayer.musicplayer.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class EqualizerRulesTest extends AppTest {

    @Test
    public void presetsAndTheLastStateReadBackAsTheyWereWritten() {
        EqualizerModel model = new EqualizerModel();
        // Reading before anything has been written leaves the bands at 0.
        model.readLastStateFile();
        assertEquals(0, model.getBandLevel((short) 4));
        model.createPreset("Late night", new short[]{-300, 0, 150, 0, -1500});
        // A newline in a preset name comes back as a space, as the check below shows.
        model.createPreset("Two\nlines", new short[]{1500, 1, 2, 3, 4});
        model.writePresetFile();
        // This change comes after the preset file was written, so it lands only in the last state.
        model.setBandLevel((short) 2, (short) -700);
        model.writeLastStateFile();

        EqualizerModel next = new EqualizerModel();
        next.readPresetFile();
        next.readLastStateFile();
        assertEquals(2, next.getPresets().size());
        assertEquals("Late night", next.getPreset((short) 0).getName());
        assertArrayEquals(new short[]{-300, 0, 150, 0, -1500}, next.getPreset((short) 0).getBands());
        assertEquals("Two lines", next.getPreset((short) 1).getName());
        assertEquals(-700, next.getBandLevel((short) 2));
    }

    @Test
    public void aKnobTurnsByTheFingersAngleWithinItsRangeAndOnlyWhenEnabled() {
        KnobView knob = new KnobView(Robolectric.buildActivity(android.app.Activity.class).setup().get(), null);
        knob.layout(0, 0, 100, 100);
        final List<Integer> reported = new ArrayList<>();
        knob.setProgressChangeListener(new KnobView.OnProgressChangeListener() {
            public void onProgressChanged(boolean fromUser, int progress) {
                reported.add(progress);
            }

            public void onStartTrackingTouch(KnobView knobView, int progress) {
            }

            public void onStopTrackingTouch(KnobView knobView, int progress) {
            }
        });
        // Starting mid-range lets the first turn run past the end.
        knob.setProgress(50);
        // From the left (270 degrees) across the top to the right: a half turn clockwise, which the
        // end of the knob's 270 degree range stops at 99.
        touch(knob, MotionEvent.ACTION_DOWN, 0, 50);
        touch(knob, MotionEvent.ACTION_MOVE, 50, 0);
        touch(knob, MotionEvent.ACTION_MOVE, 100, 50);
        // A half turn of 180 degrees is about 66 steps of the 270 degree range. 50 plus 66 passes
        // the end, so progress stops at 99.
        assertEquals(Integer.valueOf(99), reported.get(reported.size() - 1));
        // From the bottom left to the bottom right, across the bottom where the angle jumps from
        // -135 to 180 degrees: back a quarter turn.
        touch(knob, MotionEvent.ACTION_DOWN, 15, 85);
        touch(knob, MotionEvent.ACTION_MOVE, 50, 100);
        touch(knob, MotionEvent.ACTION_MOVE, 85, 85);
        // A quarter turn is a third of the range, 33 steps, so 99 minus 33 gives 66. Crossing the
        // jump in the angle must not read as a near-full turn.
        assertEquals(Integer.valueOf(66), reported.get(reported.size() - 1));
        knob.setEnabled(false);
        int count = reported.size();
        // Once the knob is disabled, touches report nothing, so the count stays the same.
        touch(knob, MotionEvent.ACTION_DOWN, 50, 0);
        touch(knob, MotionEvent.ACTION_MOVE, 100, 50);
        assertEquals(count, reported.size());
    }

    static void touch(View view, int action, float x, float y) {
        // A bare event at time 0 with no modifier keys; only the action and the position matter.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
