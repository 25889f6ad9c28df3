/*
 * A ViewPager that, from both constructors, separates its pages by a 10dp gap. setIshavepatting
 * converts 10dp to pixels with the screen's display metrics and sets that as the page margin, or
 * sets 0 to remove the gap.
 */
package android.lyy.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The app's own pager (on androidx's ViewPager).
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
        setIshavepatting(true);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIshavepatting(true);
    }

    /**
     * Whether pages are set apart by a 10dp gap while they slide.
     */
    public void setIshavepatting(boolean havePadding) {
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setPageMargin(havePadding ? gap : 0);
    }
}
