/*
 * Stand-in for the multiple-selection MultiMonthView of the com.haibin CalendarView library, which
 * no registry here serves. It lays out the month's days and calls the app's subclass to draw each
 * one; a selected day is told whether the days
 * beside it are selected too, so runs can be drawn as one band.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Draws every one of the items, including days of other months. A day's neighbours are judged by
 * their position among the items, not by date.
 */
public abstract class MultiMonthView extends BaseView {

    public MultiMonthView(Context context) {
        super(context);
    }

    /** Runs before the days are drawn, with the cell size known. */
    public void onPreviewHook() {
    }

    /** The marker of a marked day. */
    public abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /**
     * The background of a selected day, told whether the day before and the day
     * after are selected. Returning true lets the marker be drawn over it as well.
     */
    public abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                              boolean isSelectedPre, boolean isSelectedNext);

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
            boolean isSelected = isPicked(index);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, y, true, isPicked(index - 1), isPicked(index + 1));
                if (drawScheme) {
                    useSchemeColor(calendar);
                    onDrawScheme(canvas, calendar, x, y, true);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false, isPicked(index - 1), isPicked(index + 1));
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    /**
     * Outside the items this gives false. So the first and last cells are told their outer
     * neighbour is not selected, whereas the library looks up the neighbouring date itself.
     */
    private boolean isPicked(int index) {
        return owner != null && index >= 0 && index < items.size() && owner.isMultiSelected(items.get(index));
    }
}
