/*
 * A ViewPager whose touch paging is off until setScanScroll(true); while off it neither intercepts
 * nor consumes touches, so child views and the parent get them. dispatchTouchEvent still shares
 * gestures with the parent by direction. An IllegalArgumentException from the pager's touch
 * handling is printed and treated as not handled.
 */
package com.dev.customv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomeViewPager extends ViewPager {
    /**
     * False by default, so swiping between pages does nothing until enabled.
     */
    public boolean scanScrollEnabled = false;

    public CustomeViewPager(Context context) {
        super(context);
    }

    public CustomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (scanScrollEnabled) {
                return super.onInterceptTouchEvent(ev);
            } else {
                // Returning false leaves every gesture to the children.
                return false;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public float downX;
    public float downY;
    public int gestureDirection = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // At gesture start the parent is blocked from intercepting until the direction
                    // is known.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The ratio |dy|/|dx|, truncated to int, is 0 only when horizontal travel
                    // exceeds vertical, e.g. dy 10, dx 40; the parent may then intercept,
                    // otherwise it stays blocked. A purely vertical move gives infinity, cast to
                    // Integer.MAX_VALUE.
                    gestureDirection = (int) (Math.abs(ev.getY() - downY) / Math
                            .abs(ev.getX() - downX));
                    if (gestureDirection == 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            if (scanScrollEnabled) {
                return super.onTouchEvent(ev);
            } else {
                // With paging off, touches that reach the pager are not consumed, so they pass
                // back to the parent.
                return false;
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setScanScroll(boolean isSroll) {
        this.scanScrollEnabled = isSroll;
    }
}
