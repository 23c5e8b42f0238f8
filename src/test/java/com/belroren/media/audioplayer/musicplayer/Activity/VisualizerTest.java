/*
 * Checks the image animation of NewVisualizerActivity. Its timer's first tick, within a second of
 * opening, switches image4 to a hardware layer and starts the drifting animations. Each finished
 * round then starts the next, up to one animation for each of the nine images. The shuffle menu
 * item replaces the drawables. Once the screen is finished, the images stop moving, and a screen
 * closed before its first tick never starts them.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.animation.AnimationHandler;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

public class VisualizerTest extends AppTest {

    @Test
    public void theImagesDriftOnATimerAndTheMenuShufflesThem() throws Exception {
        NewVisualizerActivity screen = Device.open(NewVisualizerActivity.class, new Intent());
        assertNotNull(screen.getSupportActionBar());
        final ImageView image = screen.findViewById(R.id.image4);
        Device.advance(1000);
        // The hardware layer shows that the first round has begun.
        Device.await(() -> image.getLayerType() == View.LAYER_TYPE_HARDWARE);
        // The timer is cancelled, so only the rounds already running can go on moving the image.
        screen.timer.cancel();
        Device.advance(1000);
        Device.advance(1000);
        // After two more seconds the image must have moved on at least one axis.
        assertNotEquals(0f, Math.abs(image.getTranslationX()) + Math.abs(image.getTranslationY()), 0.001f);
        // Each finished round starts one more: a set for each of the nine images, no more.
        Device.advance(6500);
        assertEquals(9, AnimationHandler.getAnimationCount());
        Drawable before = image.getDrawable();
        shadowOf(screen).clickMenuItem(R.id.shuffle_images);
        // The menu item gives the image a new Drawable, made from this resource.
        assertNotSame(before, image.getDrawable());
        assertEquals(R.drawable.ic_cast_on_light, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theImagesStopOnceTheScreenIsClosed() throws Exception {
        NewVisualizerActivity screen = Device.open(NewVisualizerActivity.class, new Intent());
        final ImageView image = screen.findViewById(R.id.image4);
        Device.advance(1000);
        Device.await(() -> image.getLayerType() == View.LAYER_TYPE_HARDWARE);
        screen.finish();
        Device.advance(0);
        // After finishing, the translation is read once and must be the same 1000 ms later.
        Device.advance(3500);
        float x = image.getTranslationX();
        Device.advance(1000);
        assertEquals(x, image.getTranslationX(), 0);
        // Closed before its timer first ticks, a screen moves nothing.
        screen = Device.open(NewVisualizerActivity.class, new Intent());
        ImageView still = screen.findViewById(R.id.image4);
        screen.finish();
        Device.advance(0);
        // A wall-clock sleep past the one-second mark gives the timer a chance to tick. A layer
        // type that is still NONE shows that no round began.
        Thread.sleep(1200);
        Device.advance(0);
        assertEquals(View.LAYER_TYPE_NONE, still.getLayerType());
    }
}
