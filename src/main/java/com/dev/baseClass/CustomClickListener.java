/*
 * Routes each click to onSingleClick or onFastClick by comparing the current time with the last
 * accepted click.
 */
package com.dev.baseClass;

import android.view.View;

/**
 * Click listener that tells single taps from repeated ones: a click within MIN_CLICK_DELAY_TIME of
 * the last accepted click goes to onFastClick, any other click to onSingleClick. Only accepted
 * clicks restart the window.
 */
public abstract class CustomClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // A click is accepted once 1000 ms have passed since the last accepted click, or when the
        // clock was set back behind it. Because lastClickTime starts at 0, the first click is
        // always accepted.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME || now < lastClickTime) {
            lastClickTime = now;
            onSingleClick(v);
        } else {
            onFastClick(v);
        }
    }

    public abstract void onSingleClick(View v);

    public abstract void onFastClick(View v);
}
