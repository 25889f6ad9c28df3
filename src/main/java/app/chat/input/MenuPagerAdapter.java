/*
 * Pages the chat menu entries eight to a page in a ViewPager, giving each page a GridView backed
 * by its own EmoticonMenuAdapter that reports taps to the shared OnMenuClickListener. setItems
 * must be called before the pager counts pages, since getCount divides items.size().
 */
package app.chat.input;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class MenuPagerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<EmoticonItem> items;
    public static int pageSize = 8;

    public EmoticonMenuAdapter.OnMenuClickListener listener;
    public MenuPagerAdapter(Context ctx, EmoticonMenuAdapter.OnMenuClickListener l) {
        context = ctx;
        listener = l;
        inflater = LayoutInflater.from(ctx);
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
        // Example: 10 entries give ceil(10 / 8) = 2 pages, holding 8 and 2 entries.
        return (int) Math.ceil(items.size() / (double)pageSize);
    }

    @Override
    public Object instantiateItem(ViewGroup pager, int position) {
        View layout = inflater.inflate(R.layout.view_menu_pager, null);
        int start = position * pageSize;
        final ArrayList<EmoticonItem> list = new ArrayList<>();
        for (int i = start; i < start + pageSize; i++) {
            if (i >= items.size()) break;
            list.add(items.get(i));
        }
        LinearLayout layoutt=layout.findViewById(R.id.layout);
        GridView grid = (GridView)layout.findViewById(R.id.emoticon_grid);
        // Only the first page with more than 4 entries is centred; every other case is pinned to
        // the top with a 40-pixel top margin.
        if(position==0){
            if(list.size()>4){
                layoutt.setGravity(Gravity.CENTER);
            }else{
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)grid.getLayoutParams();
                layoutParams.topMargin=40;
                grid.setLayoutParams(layoutParams);
                layoutt.setGravity(Gravity.TOP);
            }
        }else{
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)grid.getLayoutParams();
            layoutParams.topMargin=40;
            grid.setLayoutParams(layoutParams);
            layoutt.setGravity(Gravity.TOP);
        }


        // Each page gets its own adapter over its slice, and every page shares one listener.
        grid.setAdapter(new EmoticonMenuAdapter(context, list, position, listener));
        ((ViewPager) pager).addView(layout);
        return layout;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
