/*
 * Passes each change of the ScrollView's scroll offset, with the new and previous offsets, to one
 * optional listener.
 */
package com.dev.customv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view that reports every scroll position change to its listener.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Receives the view itself along with the new and old offsets, so one listener can serve
     * several scroll views and work out the scroll delta.
     */
    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Super runs first so the ScrollView's own handling is done before the listener sees the
        // change; a null listener simply turns reporting off.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
