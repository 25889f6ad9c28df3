/*
 * Turns a horizontal scroll view into a list row that slides open to show trailing buttons. Every
 * touch passes through onTouchEvent, which tells the listener on down and move so other rows can
 * react. On up or cancel it replaces the default fling with snap, which picks open or closed from
 * the scroll offset and the menu width. The open flag follows the last target, and a false canMove
 * makes both touch methods refuse every event.
 */
package com.dev.recycle.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * List row that slides left to uncover the buttons behind its content. Its one child is a
 * horizontal row: the content (as wide as the row) followed by the buttons; the buttons' width is
 * what scrolls out. On release the row snaps open when dragged past half the buttons' width, else
 * closed. The listener hears when the menu opens and when a touch starts or moves on the row.
 */
public class SlidingButtonView extends HorizontalScrollView {

    public interface SlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

    public SlidingButtonListener slidingButtonListener;
    /**
     * Set when the row is sent to the open position and cleared by closeMenu and setMove(false);
     * it records the target, not whether the smooth scroll has finished.
     */
    public boolean open = false;
    public boolean canMove = true;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // No edge glow when the row is dragged past either end.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener) {
        this.slidingButtonListener = listener;
    }

    /**
     * false keeps the row closed: it can no longer be slid open.
     */
    public void setMove(boolean canMove) {
        this.canMove = canMove;
        // The row only jumps back when it is not already at 0, and the jump is instant, not
        // animated.
        if (!canMove && getScrollX() != 0) {
            scrollTo(0, 0);
            open = false;
        }
    }

    private int getMenuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        // The menu width is how far the child reaches past the row: a 1200 px child in a 900 px
        // row gives 300, and a child no wider than the row gives 0.
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canMove) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canMove) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (slidingButtonListener != null) {
                    slidingButtonListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                snap();
                // Returning true without calling super skips the scroll view's own fling, so the
                // row comes to rest only fully open or fully closed.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Opens or closes the menu, whichever is nearer to the current position.
     */
    private void snap() {
        // With a 300 px menu, an offset of 150 or more opens and 149 closes; the width check stops
        // a row with no menu from opening on 0 >= 0.
        if (getScrollX() >= getMenuWidth() / 2 && getMenuWidth() > 0) {
            openMenu();
        } else {
            closeMenu();
        }
    }

    private void openMenu() {
        smoothScrollTo(getMenuWidth(), 0);
        open = true;
        if (slidingButtonListener != null) {
            slidingButtonListener.onMenuIsOpen(this);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        open = false;
    }
}
