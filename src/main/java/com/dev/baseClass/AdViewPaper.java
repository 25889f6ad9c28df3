/*
 * Wraps ViewPager so that paging can be turned off while taps are still detected. Touches reaching
 * the pager are checked for a tap on ACTION_UP against the down position. When canScroll is false,
 * interception is refused and every touch reaching the pager is consumed without moving pages.
 */
package com.dev.baseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the ad banners. Swiping can be switched off with setCanScroll, and a tap (down and
 * up without moving past the touch slop) is reported to the OnSingleTouchListener.
 */
public class AdViewPaper extends ViewPager {

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    private boolean canScroll = true;
    private OnSingleTouchListener onSingleTouchListener;
    private float downX;
    private float downY;
    /**
     * System touch slop in pixels; movement below it on both axes counts as a tap.
     */
    private final int touchSlop;

    public AdViewPaper(Context context) {
        this(context, null);
    }

    public AdViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        this.onSingleTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            // Returning false leaves the gesture to the children, so the pager never starts a drag
            // from here.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Kept for the ACTION_UP comparison; the tap test sees only the down and up
                // points, not the path between them.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                        && onSingleTouchListener != null) {
                    onSingleTouchListener.onSingleTouch();
                }
                break;
            default:
                break;
        }
        if (!canScroll) {
            // Taps are still reported above; the pages just do not move.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
