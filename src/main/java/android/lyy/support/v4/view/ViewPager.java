package android.lyy.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The app's own pager (on androidx's ViewPager) with the member names its callers use: h_2 is the
 * page change listener (a scrolled, b scroll state changed, c selected) and D moves to a page.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public interface h_2 {
        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int state);

        void c(int position);
    }

    public OnPageChangeListener pageListenerBridge;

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

    /**
     * Replaces the listener set before, if any.
     */
    public void setOnPageChangeListener(final h_2 listener) {
        if (pageListenerBridge != null) {
            removeOnPageChangeListener(pageListenerBridge);
            pageListenerBridge = null;
        }
        if (listener == null) {
            return;
        }
        pageListenerBridge = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.a(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.c(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.b(state);
            }
        };
        addOnPageChangeListener(pageListenerBridge);
    }

    /**
     * Same as setCurrentItem(item, smoothScroll).
     */
    public void D(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
