/*
 * Stand-in for the WheelView of the com.contrarywind wheel library, which no registry here serves.
 * It holds the members that wheel/* calls: a vertical wheel of items whose scroll offset the fling
 * and snap tasks of wheel/scroll move, and which reports the item it settles on.
 */
package com.contrarywind.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import wheel.adapter.WheelAdapter;
import wheel.gesture.ItemSelectedListener;
import wheel.scroll.FlingTask;
import wheel.scroll.SmoothScrollTask;
import wheel.scroll.WheelHandler;

/**
 * The wheel has no onDraw here, so it draws nothing on screen, unlike the library's WheelView,
 * which draws its items.
 */
public class WheelView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    private final Handler handler = new WheelHandler(this);
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private WheelAdapter<?> adapter;
    private ItemSelectedListener listener;
    private boolean loop;
    /**
     * Fixed at 40 px here; the library's WheelView works out the item height from its text height
     * and line spacing.
     */
    private float itemHeight = 40f;
    private int initPosition;
    private float totalScrollY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void scrollBy(float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /** Snaps to the nearest item. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        if (offset > itemHeight / 2f) {
            offset = (int) (itemHeight - offset);
        } else {
            offset = -offset;
        }
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * Calls the listener at once on the calling thread; the library's WheelView posts the call to
     * run 200 ms later.
     */
    public void onItemSelected() {
        if (listener != null) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    private int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int item = initPosition + Math.round(totalScrollY / itemHeight);
        return loop ? ((item % count) + count) % count : Math.max(0, Math.min(count - 1, item));
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return loop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }
}
