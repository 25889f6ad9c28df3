/*
 * Draws a bar that widens from the middle over STEPS frames and fades as it widens. A Runnable
 * that re-posts itself on the view's message queue drives the frames. Attaching and visibility
 * changes cancel any pending step before posting a new one. The chain ends by itself once the view
 * is no longer shown, and detaching cancels it.
 */
package com.dev.customv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Buffering bar: a line that grows from the centre to both edges, fades and starts again, while
 * the view is shown. setTimePeriod sets the milliseconds between two steps of the line.
 */
public class LoadingView extends View {

    /**
     * Frames per cycle: step runs from 0 to 49 and wraps back to 0.
     */
    public static final int STEPS = 50;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int timePeriod = 20;
    public int step = 0;

    public Runnable stepper = new Runnable() {
        @Override
        public void run() {
            // The modulo restarts the bar from its narrowest frame after the full-width frame.
            step = (step + 1) % STEPS;
            invalidate();
            // Re-posts only while the view and all its ancestors are visible; once it is hidden
            // the chain ends until onVisibilityChanged starts it again.
            if (isShown()) {
                postDelayed(this, timePeriod);
            }
        }
    };

    public LoadingView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    public void setTimePeriod(int timePeriod) {
        this.timePeriod = Math.max(1, timePeriod);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(stepper);
        if (isShown()) {
            // Resetting to 0 makes a bar that has just been shown start from its narrowest frame.
            step = 0;
            postDelayed(stepper, timePeriod);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(stepper);
        // Posted even before the view is shown; that first run draws one frame and, if the view is
        // still hidden, does not re-post.
        postDelayed(stepper, timePeriod);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelled first so that no step stays queued after the view leaves the window.
        removeCallbacks(stepper);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The + 1 keeps fraction between 1/50 and 1, so step 0 still draws a sliver. Example: step
        // 24 gives fraction 0.5, a half-width of a quarter of the view, and alpha (int)(255 *
        // 0.65) = 165; the full-width frame drops to alpha 76.
        float fraction = (step + 1) / (float) STEPS;
        float half = getWidth() / 2f * fraction;
        float centerX = getWidth() / 2f;
        paint.setAlpha((int) (255 * (1f - fraction * 0.7f)));
        canvas.drawRect(centerX - half, 0, centerX + half, getHeight(), paint);
    }
}
