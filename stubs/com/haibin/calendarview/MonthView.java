/*
 * Stand-in for the single-selection MonthView of the com.haibin CalendarView library, which no
 * registry here serves. It lays out the month's days and calls the app's subclass to draw each
 * one.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Draws every one of the items, including days of other months. In the library,
 * month_view_show_mode can leave those days out.
 */
public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** Runs before the days are drawn, with the cell size known. */
    public void onPreviewHook() {
    }

    /** Runs before each day is drawn, with the cell's top-left corner. */
    public void onLoopStart(int x, int y) {
    }

    /** The marker of a marked day. */
    public abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /**
     * The background of the selected day. Returning true lets the marker be
     * drawn over it as well.
     */
    public abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** The day's number. */
    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells();
        onPreviewHook();
        for (int index = 0; index < items.size(); index++) {
            Calendar calendar = items.get(index);
            int x = cellX(index);
            int y = cellY(index);
            onLoopStart(x, y);
            boolean isSelected = owner != null && owner.isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, true);
                if (drawScheme) {
                    useSchemeColor(calendar);
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }
}
