package com.dev.baseClass;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import d.k.a.g_2;
import d.k.a.j_2;

import java.util.List;

public class FreamentAdapter extends j_2 {

    public List<Fragment> listData;

    public FreamentAdapter(g_2 fm) {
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
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void setListData(List<Fragment> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }
}
