/*
 * Backs a list of city entries grouped by sort letter, showing a letter header above the first
 * entry of each group unless in search mode. setList or updateListView replaces the data and
 * caches its size in allsize, which getCount reports. getView reuses rows through a ViewHolder
 * kept in the view tag. It decides whether a row starts a group through getSectionForPosition and
 * getPositionForSection, which both treat a section as the character code of an entry's first sort
 * letter.
 */
package com.view.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import common.base.model.CitySortModel;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
  private List<CitySortModel> list = null;
  private Context mContext;
  private boolean isSearch;

  /**
   * Stored row position, -1 until set; setting it redraws the list.
   */
  private int curPostion = -1;

  public void setCurPostion(int curPostion) {
    this.curPostion = curPostion;
    notifyDataSetChanged();
  }

  public List<CitySortModel> getList() {
    return list;
  }

  private LayoutInflater lInflater;

  public SortAdapter(Context mContext) {
    this.mContext = mContext;
    lInflater = LayoutInflater.from(mContext);
  }

  public void setList(List<CitySortModel> list) {
    this.list = list;
    // The size is cached at this point, so later changes to the same list object are not counted
    // until a setter runs again; a null list throws here.
    allsize = list.size();
    notifyDataSetChanged();
  }

  public void updateListView(List<CitySortModel> list, boolean isSearch) {
    this.list = list;
    // When true, getView hides every letter header.
    this.isSearch = isSearch;
    allsize = list.size();
    notifyDataSetChanged();
  }

  private int allsize = 0;

  @Override
  public int getCount() {
    // Reports 0 before any list has been set.
    return allsize <= 0 ? 0 : allsize;
  }

  @Override
  public CitySortModel getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup arg2) {
    ViewHolder holder = null;
    if (view == null) {
      // A row is inflated only when no recycled view is offered, and the holder stored in the tag
      // lets recycled rows skip the findViewById lookups.
      view = lInflater.inflate(R.layout.item_city_sort, null);

      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    final CitySortModel mContent = getItem(position);

    if (!isSearch) {
      // show the letter header only on the first item of each section
      if (position == getPositionForSection(getSectionForPosition(position))) {
        holder.tvLetter.setVisibility(View.VISIBLE);
        holder.tvLetter.setText(mContent.getSortLetters());
      } else {
        holder.tvLetter.setVisibility(View.GONE);
      }
    } else {
      holder.tvLetter.setVisibility(View.GONE);
    }

    holder.username_text.setText(mContent.getName());

    return view;
  }

  public class ViewHolder {
    public TextView tvLetter, username_text, publicdate_text;
    public RelativeLayout content_relative;
    public View contentView;

    public ViewHolder(View view) {
      this.content_relative = (RelativeLayout) view.findViewById(R.id.content_relative);
      this.username_text = (TextView) view.findViewById(R.id.username_text);
      this.publicdate_text = (TextView) view.findViewById(R.id.publicdate_text);
      this.tvLetter = (TextView) view.findViewById(R.id.catalog);
    }
  }

  @Override
  public Object[] getSections() {
    return null;
  }

  @Override
  public int getPositionForSection(int sectionIndex) {
    for (int i = 0; i < getCount(); i++) {
      String sortStr = list.get(i).getSortLetters();
      char firstChar = sortStr.toUpperCase().charAt(0);
      if (firstChar == sectionIndex) {
        return i;
      }
    }

    // -1 when no entry's uppercased first letter matches the section.
    return -1;
  }

  @Override
  public int getSectionForPosition(int position) {
    // The section number is the first character's code, for example 66 for "B".
    return list.get(position).getSortLetters().charAt(0);
  }
}
