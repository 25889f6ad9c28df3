/*
 * Stand-in for the CalendarLayout of the com.haibin CalendarView library, which no registry here
 * serves. The library's layout folds the month up to the week of the selected day; the stand-in
 * has no week mode, so it is a vertical layout whose calendar always shows the whole month. The
 * app calls the members by the library's obfuscated names, so they keep them.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expanded = true;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** isExpand: the whole month is shown. */
    public boolean p() {
        return expanded;
    }

    /** expand: shows the whole month. */
    public boolean i() {
        expanded = true;
        requestLayout();
        return true;
    }
}
