/*
 * Splits the item list into pages of PAGE_SIZE and builds one GridView per page, each with its own
 * SmileyGridAdapter over that page's slice. getCount rounds up, so 250 items make 3 pages.
 * setItems must be called before the pager asks for a count, because items starts null.
 */
package app.smiley.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.chat.input.EmoticonItem;

import java.util.ArrayList;

public class SmileyPagerAdapter extends PagerAdapter {
	/**
	 * Static and not final, so a change affects every pager adapter.
	 */
	public static int PAGE_SIZE = 100;
	public ArrayList<EmoticonItem> items;
	public Context context;
	public SmileyGridAdapter.OnSmileySelectListener listener;
	public LayoutInflater inflater;

	public SmileyPagerAdapter(Context ctx, SmileyGridAdapter.OnSmileySelectListener listener) {
		super();
		this.context = ctx;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(ArrayList<EmoticonItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public int getCount() {
		// An empty list gives 0 pages.
		int count = items.size();
		double pageCount = Math.ceil((double) count / PAGE_SIZE);
		int pageCt = (int) pageCount;
		return pageCt;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View contentView = inflater.inflate(R.layout.gridview_layout, null);
		GridView grid = (GridView) contentView.findViewById(R.id.gridview);
		// Each instantiation gets a new grid adapter, so a recreated page takes its highlight from
		// the session again.
		grid.setAdapter(new SmileyGridAdapter(context, getCurListItems(position), position, listener));
		((ViewPager) container).addView(contentView);
		return contentView;
	}

	/**
	 * For position 2 with 250 items this copies indices 200 to 249. The loop stops at the list
	 * size, before the page end of 300.
	 */
	private ArrayList<EmoticonItem> getCurListItems(int position) {
		int startIndex = position * PAGE_SIZE;
		ArrayList<EmoticonItem> items = new ArrayList<EmoticonItem>();
		int teamIndex = startIndex + PAGE_SIZE;
		for (int i = startIndex; i < teamIndex; i++) {
			if (i >= this.items.size()) {
				break;
			}
			items.add(this.items.get(i));
		}
		return items;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page object is its own root view.
		return arg0 == arg1;
	}
}
