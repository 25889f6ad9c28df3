/*
 * Sizes the pager to the measured height of one registered page, the one at selectedPage, looked
 * up by position in pageViews. addPageView and selectPage both request a new layout so that
 * onMeasure picks up the right page. While that page is not registered, the pager measures as
 * usual.
 */
package com.dev.customv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * View pager that takes the height of the page on show, so it can sit inside a ScrollView. Each
 * page registers its root view with addPageView; selectPage switches to the height of another
 * page.
 */
public class MyPageView extends ViewPager {

    /**
     * Maps a position to its page root view; calling addPageView again for the same position
     * replaces the earlier view.
     */
    public Map<Integer, View> pageViews = new HashMap<>();
    public int selectedPage = 0;

    public MyPageView(Context context) {
        super(context);
    }

    public MyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPageView(View view, int position) {
        pageViews.put(position, view);
        // Only the page that sets the height needs a relayout; other pages are stored for later
        // selectPage calls.
        if (position == selectedPage) {
            requestLayout();
        }
    }

    public void selectPage(int position) {
        selectedPage = position;
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(selectedPage);
        // An EXACTLY height from the parent wins; only wrap-content or unbounded heights are
        // replaced.
        if (page != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            // Measured at the pager's inner width with no height limit, so the page reports its
            // full natural height. Example: a width spec of 1080 with 16 + 16 padding measures the
            // page at 1048.
            page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
