/*
 * Runs a visualizer screen that keeps the display on and drifts nine image views between random
 * offsets and their layout positions. A Timer fires a task after one second and then every five
 * seconds. The task posts shift to the UI thread, and shift alternates between scattering every
 * view and bringing every view back. The first view's finished animation also calls shift, and any
 * options menu choice calls shuffle to rotate which drawables the views show. onDestroy cancels
 * and clears the timer, which ends the chain.
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.Util.themeUtils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class NewVisualizerActivity extends AppCompatActivity {
    private ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {


        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {

        }
    };

    private static final int[] IMAGE_IDS = {
            R.drawable.ic_cast_on_light, R.drawable.ic_cast_on_light, R.drawable.ic_cast_on_light,
            R.drawable.ic_cast_on_light, R.drawable.ic_cast_on_light, R.drawable.ic_cast_on_light,
            R.drawable.ic_cast_on_light, R.drawable.ic_cast_on_light, R.drawable.ic_cast_on_light,
            R.drawable.ic_cast_on_light
    };
    /**
     * True while the views sit at random offsets; shift flips it after starting each round, so the
     * next call moves the other way.
     */
    private boolean mShifted;

    private ImageView[] mImageViews = new ImageView[9];

    private Random mRandom = new Random();

    /**
     * Rotation offset into IMAGE_IDS from the last shuffle; it starts at 0, so the first shuffle
     * never picks 0.
     */
    private int mStartIndex;

    /**
     * Set to null in onDestroy; onAnimationEnd treats that null as the signal to stop chaining
     * shifts.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks it up.
        themeUtils.onActivityCreateSetTheme(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_new_visualizer);

        // setStatusBarColor exists only from Lollipop, and it takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(themeUtils.fetchAccentColor(R.attr.colorPrimaryDark, this));
        }


        mImageViews[0] = (ImageView) findViewById(R.id.image0);
        mImageViews[1] = (ImageView) findViewById(R.id.image1);
        mImageViews[2] = (ImageView) findViewById(R.id.image2);
        mImageViews[3] = (ImageView) findViewById(R.id.image3);
        mImageViews[4] = (ImageView) findViewById(R.id.image4);
        mImageViews[5] = (ImageView) findViewById(R.id.image5);
        mImageViews[6] = (ImageView) findViewById(R.id.image6);
        mImageViews[7] = (ImageView) findViewById(R.id.image7);
        mImageViews[8] = (ImageView) findViewById(R.id.image8);

        timer = new Timer();
        // First run after 1000 ms, then every 5000 ms, on the Timer's own background thread.
        timer.schedule(new ChangeAnimation(), 1000, 5000); //Timer Task

    }

    class ChangeAnimation extends TimerTask {
        @Override
        public void run() {
            // Views may only be changed on the UI thread, so the timer thread posts shift there
            // instead of calling it directly.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shift();

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        timer = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.new_visualzer_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, whatever its id, reshuffles the images before the default handling runs.
        shuffle();
        return super.onOptionsItemSelected(item);
    }

    public void shuffle() {
        int startIndex;
        // Retries until the offset differs from the current one, so each shuffle changes the
        // rotation. This needs IMAGE_IDS to hold at least two entries, or the loop never exits.
        do {
            startIndex = mRandom.nextInt(IMAGE_IDS.length);
        } while(startIndex == mStartIndex);

        mStartIndex = startIndex;
        for (int i = 0; i < mImageViews.length; i++) {
            // Example: with mStartIndex 7 and ten ids, views 0 to 2 get ids 7 to 9, and view 3
            // wraps to id 0.
            int resId = IMAGE_IDS[(mStartIndex + i) % IMAGE_IDS.length];
            mImageViews[i].setImageDrawable(getResources().getDrawable(resId));
        }
    }

    public void shift() {
        if (!mShifted) {
            for (ImageView imageView : mImageViews) {
                // The offset is (nextFloat - 0.5) * 500, which falls in [-250, 250) pixels; for
                // example, nextFloat 0.9 gives 200. Each view draws its own x and y.
                ObjectAnimator xAnimator = ObjectAnimator.ofFloat(imageView,
                        View.TRANSLATION_X, (mRandom.nextFloat() - .5f) * 500);
                xAnimator.addUpdateListener(listener);
                ObjectAnimator yAnimator = ObjectAnimator.ofFloat(imageView,
                        View.TRANSLATION_Y, (mRandom.nextFloat() - .5f) * 500);
                yAnimator.addUpdateListener(listener);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(xAnimator, yAnimator);
                // Both axes share the 3000 ms duration, and the overshoot interpolator carries
                // each view past its target before it settles.
                animatorSet.setDuration(3000);
                animatorSet.setInterpolator(new OvershootInterpolator());
                animatorSet.addListener(new AnimationEndListener(imageView));
                animatorSet.start();
            }
            mShifted = true;
        } else {
            // Animates each view from wherever it currently is back to zero translation, its
            // layout position.
            for (ImageView imageView : mImageViews) {
                ObjectAnimator xAnimator = ObjectAnimator.ofFloat(imageView,
                        View.TRANSLATION_X, 0);
                xAnimator.addUpdateListener(listener);
                ObjectAnimator yAnimator = ObjectAnimator.ofFloat(imageView,
                        View.TRANSLATION_Y, 0);
                yAnimator.addUpdateListener(listener);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(xAnimator, yAnimator);
                animatorSet.setDuration(3000);
                animatorSet.setInterpolator(new OvershootInterpolator());
                animatorSet.addListener(new AnimationEndListener(imageView));
                animatorSet.start();
            }
            mShifted = false;
        }
    }

    /**
     * Keeps its view on a hardware layer only while the set runs.
     */
    private class AnimationEndListener implements Animator.AnimatorListener {
        View mView;
        public AnimationEndListener(View view) {
            mView = view;
        }
        @Override
        public void onAnimationStart(final Animator animation) {
            // A hardware layer lets the moving view be redrawn from a cached texture during the
            // translation.
            mView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            mView.setLayerType(View.LAYER_TYPE_NONE, null);
            // The first image's finished set starts the next shift, so motion continues between
            // timer ticks; one shift per round, as each shift starts a set for every image. It
            // stops with the timer, which onDestroy cancels.
            if (mView == mImageViews[0] && timer != null) shift();
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
            // Drops the layer if the set is cancelled before it finishes.
            mView.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        @Override
        public void onAnimationRepeat(final Animator animation) {
            // NOP
        }
    }
}
