/*
 * Wraps both ViewPager touch entry points in a catch for IllegalArgumentException and changes
 * nothing else about paging.
 */
package com.view.im.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager for zoomable images. A pinch that starts or ends on a page can leave the pager with a
 * pointer index it no longer knows, which makes ViewPager throw IllegalArgumentException; such
 * events are dropped instead.
 */
public class MbViewPager extends ViewPager {

    public MbViewPager(Context context) {
        super(context);
    }

    public MbViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child view, so the zoomable page keeps its
            // gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is reported as not handled instead of ending the activity with an
            // exception.
            return false;
        }
    }
}
