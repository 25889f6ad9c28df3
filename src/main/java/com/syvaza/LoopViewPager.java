/*
 * Wraps the caller's adapter so that, with two pages or more, the pager sees the real count plus
 * two positions, and translates inner and real positions both ways. The ViewPager itself talks
 * only to the wrapper and to innerListener, which the constructors register; innerListener turns
 * each event into a real position and passes it on to outerListeners. setAdapter is what builds
 * the wrapper and moves to inner position 1. With one page or none the wrapper adds no pages and
 * positions pass through unchanged.
 */
package com.syvaza;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager that goes round: after the last page comes the first again, and before the first the last.
 * The adapter given to setAdapter is wrapped with one extra page at each end (copies of the last and
 * the first page); when the pager settles on a copy it jumps to the real page without animation.
 * getAdapter, getCurrentItem, setCurrentItem and the page change listeners all speak in positions
 * of the given adapter.
 */
public class LoopViewPager extends ViewPager {

    /**
     * Null until setAdapter is given a non-null adapter; every override then falls back to plain
     * ViewPager behaviour.
     */
    public LoopAdapter loopAdapter;
    /**
     * Kept apart from ViewPager's own listener list, which holds only innerListener, so these
     * listeners never see inner positions.
     */
    public List<OnPageChangeListener> outerListeners = new ArrayList<>();
    /**
     * Starts at -1 so the first selection is always reported. It also suppresses the repeat when
     * the pager jumps from a copy to its real page: with 3 pages, inner 0 and inner 3 both map to
     * real 2.
     */
    public int lastReportedPosition = -1;

    public OnPageChangeListener innerListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (loopAdapter == null) {
                return;
            }
            // With 3 pages, inner 0 gives real 2 and inner 4 gives real 0.
            int real = loopAdapter.toReal(position);
            // Sliding from the last real page onto the copy of the first (or from the copy of the
            // last) is reported as resting on the real page.
            if (loopAdapter.isLooping() && (position == 0 || position == loopAdapter.realCount())) {
                positionOffset = 0;
                positionOffsetPixels = 0;
            }
            // Iterates over a copy so a listener can add or remove listeners while it is being
            // called.
            for (OnPageChangeListener l : new ArrayList<>(outerListeners)) {
                l.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (loopAdapter == null) {
                return;
            }
            int real = loopAdapter.toReal(position);
            if (real != lastReportedPosition) {
                lastReportedPosition = real;
                for (OnPageChangeListener l : new ArrayList<>(outerListeners)) {
                    l.onPageSelected(real);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (loopAdapter != null && loopAdapter.isLooping() && state == SCROLL_STATE_IDLE) {
                int inner = LoopViewPager.super.getCurrentItem();
                // Once the pager is idle on a copy (inner 0 or count+1), it jumps to the matching
                // real page without animation; with 3 pages, inner 0 goes to toInner(2) = 3 and
                // inner 4 goes to toInner(0) = 1.
                if (inner == 0 || inner == loopAdapter.realCount() + 1) {
                    LoopViewPager.super.setCurrentItem(loopAdapter.toInner(loopAdapter.toReal(inner)), false);
                }
            }
            for (OnPageChangeListener l : new ArrayList<>(outerListeners)) {
                l.onPageScrollStateChanged(state);
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        // Registered through super because the overridden addOnPageChangeListener stores listeners
        // in outerListeners instead.
        super.addOnPageChangeListener(innerListener);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(innerListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        // Cleared so the new adapter's first selection is reported even if it has the same real
        // position as before.
        lastReportedPosition = -1;
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            // Inner 0 is the copy of the last page, so real page 0 sits at inner 1.
            super.setCurrentItem(loopAdapter.toInner(0), false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return loopAdapter == null ? null : loopAdapter.realAdapter;
    }

    @Override
    public int getCurrentItem() {
        // Reports 0 when there is no adapter.
        return loopAdapter == null ? 0 : loopAdapter.toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (loopAdapter == null) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        // item is a real position; with looping it is shifted by one so it never lands on a copy.
        super.setCurrentItem(loopAdapter.toInner(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !outerListeners.contains(listener)) {
            outerListeners.add(listener);
        }
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        outerListeners.remove(listener);
    }

    @Override
    public void clearOnPageChangeListeners() {
        outerListeners.clear();
    }

    /**
     * The given adapter with a copy of its last page in front and of its first page behind, once it
     * has two pages or more.
     */
    public static class LoopAdapter extends PagerAdapter {

        public PagerAdapter realAdapter;

        public LoopAdapter(PagerAdapter realAdapter) {
            this.realAdapter = realAdapter;
            // Forwards changes in the real adapter to the wrapper, so the pager re-reads getCount
            // and the copies follow the new page count.
            realAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        public int realCount() {
            return realAdapter.getCount();
        }

        public boolean isLooping() {
            return realCount() > 1;
        }

        public int toReal(int inner) {
            int count = realCount();
            if (!isLooping()) {
                return inner;
            }
            // Java's % keeps the sign of the dividend, so inner 0 gives (-1) % count = -1, which
            // is then moved up by count to the last page.
            int real = (inner - 1) % count;
            return real < 0 ? real + count : real;
        }

        public int toInner(int real) {
            return isLooping() ? real + 1 : real;
        }

        @Override
        public int getCount() {
            return isLooping() ? realCount() + 2 : realCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The copies make two inner positions ask the real adapter for the same real position:
            // with 3 pages, inner 1 and inner 4 both ask for page 0.
            return realAdapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            realAdapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return realAdapter.getItemPosition(object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            realAdapter.startUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            realAdapter.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            realAdapter.finishUpdate(container);
        }

        @Override
        public Parcelable saveState() {
            return realAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            realAdapter.restoreState(state, loader);
        }
    }
}
