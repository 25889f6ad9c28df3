/*
 * Draws a dimmed strip with a white-framed selection and two handles, and maps touches to times.
 * Values map linearly to x between insets of one handle width on each side, through valueToX and
 * xToValue. A down event picks the nearer handle within reach; moves and the release update that
 * handle, clamped so the range stays at least minCutTime long. The listener hears down, every move
 * if notifyWhileDragging is set, and up. Each setter clamps against the other selected value, so
 * the order matters when both change.
 */
package com.dev.video.trim.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over the frame strip of a video that selects a time range with two handles. Values are
 * times in ms from absoluteMin to absoluteMax; the selected range never gets shorter than the
 * minimum cut time.
 */
public class RangeSeekBar extends View {

    public enum Thumb {
        MIN,
        MAX
    }

    public interface OnRangeSeekBarChangeListener {
        /**
         * @param action the MotionEvent action of the touch (down, move or up)
         * @param isMin whether the min handle was moved
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action,
                                         boolean isMin, Thumb pressedThumb);
    }

    public final long absoluteMin;
    public final long absoluteMax;
    public long selectedMin;
    public long selectedMax;
    public long minCutTime;
    public boolean notifyWhileDragging;
    public OnRangeSeekBarChangeListener listener;
    public Thumb pressedThumb;

    private final float density;
    private final float thumbWidth;
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        // Raised to absoluteMin, so a reversed or empty range becomes zero length; a video of
        // duration 0 gives a 0..0 bar.
        this.absoluteMax = Math.max(absoluteMax, absoluteMin);
        selectedMin = this.absoluteMin;
        selectedMax = this.absoluteMax;
        density = context.getResources().getDisplayMetrics().density;
        // 12 dp; at density 2 that is 24 px.
        thumbWidth = 12 * density;
        // Black at alpha 153 out of 255.
        shadePaint.setColor(Color.argb(153, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        setFocusable(true);
    }

    public void setSelectedMinValue(long value) {
        // Clamped only to the other handle; minCutTime is applied when dragging, not here.
        selectedMin = clamp(value, absoluteMin, selectedMax);
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = clamp(value, selectedMin, absoluteMax);
        invalidate();
    }

    /** The shortest range (ms) that can be selected. */
    public void setMin_cut_time(long minCutTime) {
        // For example, a 2000 ms range with a 3000 ms request keeps 2000, so neither handle can
        // move inward.
        this.minCutTime = Math.min(minCutTime, absoluteMax - absoluteMin);
    }

    /** Whether the listener hears every move of a handle, or only the touch down and up. */
    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to 200 dp when the parent gives no width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (200 * density) : MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize((int) (62 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        float height = getHeight();
        float line = 2 * density;
        // dimmed outside the selection
        canvas.drawRect(getPaddingLeft(), 0, minX, height, shadePaint);
        canvas.drawRect(maxX, 0, getWidth() - getPaddingRight(), height, shadePaint);
        // frame of the selection
        canvas.drawRect(minX, 0, maxX, line, framePaint);
        canvas.drawRect(minX, height - line, maxX, height, framePaint);
        // handles
        canvas.drawRect(minX - thumbWidth, 0, minX, height, framePaint);
        canvas.drawRect(maxX, 0, maxX + thumbWidth, height, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(event.getX());
                if (pressedThumb == null) {
                    // A touch away from both handles is left to the default View handling.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                // Keeps ancestors from intercepting the rest of the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    moveThumb(event.getX());
                    if (notifyWhileDragging) {
                        notifyListener(MotionEvent.ACTION_MOVE);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is treated as a release at the last x and reported as ACTION_UP, so the
            // listener always sees the end of a drag.
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    moveThumb(event.getX());
                    notifyListener(MotionEvent.ACTION_UP);
                    // Cleared only after notifying, so the listener still learns which handle
                    // moved.
                    pressedThumb = null;
                }
                setPressed(false);
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        long value = xToValue(x);
        if (pressedThumb == Thumb.MIN) {
            // For example, with max 15000 and minCutTime 3000, the min handle stops at 12000.
            selectedMin = clamp(value, absoluteMin, selectedMax - minCutTime);
        } else {
            // Symmetrically, with min 2000 and minCutTime 3000, the max handle cannot go below
            // 5000.
            selectedMax = clamp(value, selectedMin + minCutTime, absoluteMax);
        }
        invalidate();
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    /** The handle under x, or null; a touch between two close handles takes the nearer one. */
    private Thumb thumbAt(float x) {
        // Twice the handle width: 48 px at density 2.
        float reach = thumbWidth * 2;
        // Distances are measured to the handle centres, half a handle width outside each selection
        // edge.
        float toMin = Math.abs(x - (valueToX(selectedMin) - thumbWidth / 2));
        float toMax = Math.abs(x - (valueToX(selectedMax) + thumbWidth / 2));
        if (toMin > reach && toMax > reach) {
            return null;
        }
        // A tie goes to the min handle.
        return toMin <= toMax ? Thumb.MIN : Thumb.MAX;
    }

    private float valueToX(long value) {
        float left = getPaddingLeft() + thumbWidth;
        float right = getWidth() - getPaddingRight() - thumbWidth;
        // With no range every value maps to the left edge, which also avoids dividing by zero.
        if (absoluteMax == absoluteMin) {
            return left;
        }
        // For example, a 1000 px view with no padding and 24 px handles spans 24..976, so 7500 of
        // 0..15000 maps to 24 + 952 * 0.5 = 500.
        return left + (right - left) * (value - absoluteMin) / (float) (absoluteMax - absoluteMin);
    }

    private long xToValue(float x) {
        float left = getPaddingLeft() + thumbWidth;
        float right = getWidth() - getPaddingRight() - thumbWidth;
        // Before layout the width is 0, so every touch reads as absoluteMin.
        if (right <= left) {
            return absoluteMin;
        }
        // Touches past either end clamp to the bounds; in the example above x = 500 gives back
        // 7500.
        float ratio = Math.max(0f, Math.min(1f, (x - left) / (right - left)));
        return absoluteMin + Math.round(ratio * (absoluteMax - absoluteMin));
    }

    private static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }
}
