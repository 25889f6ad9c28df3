/*
 * Stand-in for the multiple-selection MultiWeekView of the com.haibin CalendarView library, which
 * no registry here serves: one row of 7 days, the week of the selected day (or of today), drawn by
 * the app's subclass.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One row of seven days, Sunday first. Only shows the week of the owner's anchor day, and the
 * owner sets no selected day in multi mode, so that is always today's week.
 */
public abstract class MultiWeekView extends BaseView {

    public MultiWeekView(Context context) {
        super(context);
    }

    /** Runs before the days are drawn, with the cell size known. */
    public void onPreviewHook() {
    }

    /** The marker of a marked day. */
    public abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /**
     * The background of a selected day, told whether the day before and the day
     * after are selected. Returning true lets the marker be drawn over it as well.
     */
    public abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme,
                              boolean isSelectedPre, boolean isSelectedNext);

    /** The day's number. */
    public abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        // The week is taken only while the items are empty, on the first draw. Later changes to
        // the owner's selection or marked days do not replace it.
        if (items.isEmpty()) {
            items.addAll(CalendarView.weekOf(owner == null ? null : owner.anchorDay(), owner));
        }
        measureCells();
        onPreviewHook();
        for (int index = 0; index < items.size(); index++) {
            Calendar calendar = items.get(index);
            int x = cellX(index);
            boolean isSelected = isPicked(index);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, calendar, x, true, isPicked(index - 1), isPicked(index + 1));
                if (drawScheme) {
                    useSchemeColor(calendar);
                    onDrawScheme(canvas, calendar, x, true);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, false, isPicked(index - 1), isPicked(index + 1));
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    @Override
    int rows() {
        return 1;
    }

    /**
     * As in the month view, the first and last days of the week are told their outer neighbour is
     * not selected.
     */
    private boolean isPicked(int index) {
        return owner != null && index >= 0 && index < items.size() && owner.isMultiSelected(items.get(index));
    }
}
