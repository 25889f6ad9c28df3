/*
 * Serves a replaceable list of fragments to a ViewPager through FragmentPagerAdapter. setListData
 * must be called before the pager asks for a count, because listData starts as null.
 */
package com.dev.baseClass;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FreamentAdapter extends FragmentPagerAdapter {

    public List<Fragment> listData;

    public FreamentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Fragment getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags and reuses fragments by item id, so an identity hash gives a
        // new fragment instance at the same position a new id instead of reusing the old one.
        return System.identityHashCode(listData.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager remove and ask again for every page after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    public void setListData(List<Fragment> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }
}
