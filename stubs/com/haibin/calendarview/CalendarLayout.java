/*
 * Stand-in for the CalendarLayout of the com.haibin CalendarView library, which no registry here
 * serves. The library's layout folds the month up to the week of the selected day; the stand-in
 * has no week mode, so it is a vertical layout whose calendar always shows the whole month.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Always expanded. isExpand stays true, and expand only requests a layout and reports true.
 */
public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The whole month is shown. */
    public boolean isExpand() {
        return expanded;
    }

    /** Shows the whole month. */
    public boolean expand() {
        expanded = true;
        requestLayout();
        return true;
    }
}
