/*
 * Stand-in for the single-selection MonthView of the com.haibin CalendarView library, which no
 * registry here serves. It lays out the month's days and calls the app's subclass to draw each
 * one, through the library's obfuscated hook names.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    /** onPreviewHook: runs before the days are drawn, with the cell size known. */
    public void m() {
    }

    /** onLoopStart: runs before each day is drawn, with the cell's top-left corner. */
    public void l(int x, int y) {
    }

    /** onDrawScheme: the marker of a marked day. */
    public abstract void q(Canvas canvas, Calendar calendar, int x, int y);

    /**
     * onDrawSelected: the background of the selected day. Returning true lets the marker be
     * drawn over it as well.
     */
    public abstract boolean r(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** onDrawText: the day's number. */
    public abstract void s(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells();
        m();
        for (int index = 0; index < items.size(); index++) {
            Calendar calendar = items.get(index);
            int x = cellX(index);
            int y = cellY(index);
            l(x, y);
            boolean isSelected = owner != null && owner.isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = !isSelected || r(canvas, calendar, x, y, true);
                if (drawScheme) {
                    useSchemeColor(calendar);
                    q(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                r(canvas, calendar, x, y, false);
            }
            s(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }
}
