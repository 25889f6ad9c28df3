/*
 * Adapts a list of existing views to a ViewPager. instantiateItem attaches the view at a position
 * to the container and returns that view itself as the page key, which isViewFromObject then
 * matches by identity.
 */
package com.dev.baseClass;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of ready-made page views. setViewadata keeps the caller's list and
 * refreshes the pager; every page is rebuilt on each refresh.
 */
public class ViewPagerAdapter extends PagerAdapter {
    public List<View> views = new ArrayList<View>();

    public void setViewadata(List<View> views) {
        // Null becomes an empty list, so getCount and instantiateItem never see null.
        this.views = views == null ? new ArrayList<View>() : views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A page view can have only one parent; a refresh may find it still attached.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting that no page keeps its position forces the rebuild; pages are then looked up
        // again by index in views.
        return POSITION_NONE;
    }
}
