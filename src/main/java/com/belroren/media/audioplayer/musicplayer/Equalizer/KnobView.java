/*
 * Turns finger drags into a progress value. onTouchEvent converts each touch point to an angle
 * with getAngle. The down event stores that angle as the reference, and each move adds the angle's
 * change to turn, clamped to 0..SWEEP. progress is then turn scaled to 0..MAX. setProgress goes
 * the other way, from progress to turn, without calling the listener. onDraw only reads turn, so
 * both paths redraw the pointer the same way.
 */
package com.belroren.media.audioplayer.musicplayer.Equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rotary knob with progress 0 to MAX over a SWEEP-degree turn. Dragging a finger around its
 * centre turns it by the angle the finger moves, and only a user's turn is reported to the
 * listener.
 */
public class KnobView extends View {
    /**
     * Gives 100 steps, 0 to 99, across the sweep.
     */
    public static final int MAX = 99;
    private static final float SWEEP = 270f;

    public interface OnProgressChangeListener {
        void onProgressChanged(boolean fromUser, int progress);

        void onStartTrackingTouch(KnobView knobView, int progress);

        void onStopTrackingTouch(KnobView knobView, int progress);
    }

    private OnProgressChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How far the knob is turned, 0 to SWEEP degrees.
     */
    private float turn;
    /**
     * The angle of the touch the knob turns from.
     */
    private float touchAngle;
    /**
     * Always derived from turn by rounding, never set on its own except through setProgress.
     */
    private int progress;

    public KnobView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // Clamped first, so setProgress(150) gives 99. For example, setProgress(50) makes turn =
        // 50 * 270 / 99 ≈ 136.4 degrees.
        this.progress = Math.max(0, Math.min(MAX, progress));
        turn = this.progress * SWEEP / MAX;
        invalidate();
    }

    /**
     * Sets the angle of the touch that the next move turns the knob from.
     */
    public void setAngle(float angle, boolean fromUser) {
        touchAngle = angle;
        // With fromUser false, only the reference angle changes and no start callback is sent.
        if (fromUser && listener != null) {
            listener.onStartTrackingTouch(this, progress);
        }
    }

    /**
     * The angle in degrees, clockwise from straight up, of the point (x, y) around the centre.
     */
    public double getAngle(float x, float y) {
        // atan2(dx, -dy) is 0 straight up, 90 to the right, -90 to the left and ±180 straight
        // down, because screen y grows downward.
        return Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets a disabled knob leave the touch to its parents.
            return false;
        }
        float angle = (float) getAngle(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAngle(angle, true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The knob moves by the finger's change in angle rather than jumping to the
                // finger, so a press anywhere does not change the value.
                float delta = angle - touchAngle;
                // A move across the bottom, e.g. from 170 to -170 degrees, turns by 20, not -340.
                delta -= 360 * Math.round(delta / 360);
                // Updated on every move, so each delta is measured from the previous event, not
                // from the down point.
                touchAngle = angle;
                // Turning past an end is simply lost, so turning back moves the knob at once.
                turn = Math.max(0, Math.min(SWEEP, turn + delta));
                // For example, turn 100 gives round(100 * 99 / 270) = round(36.67) = 37.
                int newProgress = Math.round(turn * MAX / SWEEP);
                // Small moves that round to the same step send no callback.
                if (newProgress != progress) {
                    progress = newProgress;
                    if (listener != null) {
                        listener.onProgressChanged(true, progress);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, progress);
                }
                break;
        }
        // Consuming the down event is what keeps the move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sized from the smaller half-dimension, so the circle fits a non-square view with a 10%
        // margin.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.9f;
        paint.setColor(isEnabled() ? Color.rgb(0x30, 0x3F, 0x9F) : Color.GRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        // The pointer starts at -135 degrees (bottom left) and ends at +135 (bottom right).
        double pointer = Math.toRadians(turn - SWEEP / 2);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(radius / 8);
        // sin gives x and minus cos gives y because the angle is clockwise from up and screen y
        // points down; the pointer reaches 80% of the radius.
        canvas.drawLine(cx, cy, cx + (float) Math.sin(pointer) * radius * 0.8f,
                cy - (float) Math.cos(pointer) * radius * 0.8f, paint);
    }
}
