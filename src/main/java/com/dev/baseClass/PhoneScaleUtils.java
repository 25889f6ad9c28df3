/*
 * Lazily created singleton that converts design units to pixels using the display's width in
 * pixels. Both conversions read the current display metrics on every call, so nothing is cached
 * and a change of width is picked up at once.
 */
package com.dev.baseClass;

import android.content.Context;

/**
 * Scales sizes given in units of a 375-wide design to pixels of this screen. Both width and height
 * scale by the screen width, so a square design stays square.
 */
public class PhoneScaleUtils {
    public static final float DESIGN_WIDTH = 375f;

    private static PhoneScaleUtils instance;

    /**
     * Synchronized so that two threads asking for the first time both get the same instance.
     */
    public static synchronized PhoneScaleUtils getInstance() {
        if (instance == null) {
            instance = new PhoneScaleUtils();
        }
        return instance;
    }

    /** Width in pixels of value design units, e.g. 33 on a 1080 px screen gives 95. */
    public int getViewWeight(Context context, int value) {
        return Math.round(value * screenWidth(context) / DESIGN_WIDTH);
    }

    /** Height in pixels of value design units. */
    public int getViewHeight(Context context, int value) {
        return Math.round(value * screenWidth(context) / DESIGN_WIDTH);
    }

    private static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
