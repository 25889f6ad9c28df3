/*
 * Splits a flat emoticon list into ViewPager pages, each a GridView backed by an EmoticonAdapter,
 * and forwards grid taps to OnEmoticonPickListener with the tapped item's URL, name and object.
 * Type 0 pages hold 24 items in 8 columns, and other types hold 8 items in 4 columns. getCount
 * recomputes pageSize from type, and instantiateItem slices by that value. setEmoticons must
 * therefore run before the pager asks for pages.
 */
package app.chat.input;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.util.LogUtil;
import app.common.util.StringUtils;

public class EmoticonPagerAdapter extends PagerAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<EmoticonItem> items;
    public int type=0;
    /**
     * Static, so all instances share it; the latest getCount call sets the slice size that
     * instantiateItem uses.
     */
    public static  int pageSize = 24;
    public EmoticonAdapter.OnEmoticonPickListener listener;
    public EmoticonPagerAdapter(Context ctx, EmoticonAdapter.OnEmoticonPickListener l) {
        context = ctx;
        listener = l;
        inflater = LayoutInflater.from(ctx);
    }

    //// 设置图片数据源
    public void setEmoticons(ArrayList<EmoticonItem> items,int types) {
        // items must be non-null before getCount runs; notifyDataSetChanged makes the pager
        // recount its pages.
        this.items = items;
        type=types;
        LogUtil.log("setEmoticons", "ffff"+type);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        if(type==0){
            pageSize=24;
        }else{
            pageSize=8;
        }
        // Example: 50 items of type 0 give ceil(50 / 24) = 3 pages, the last holding 2; an empty
        // list gives 0 pages.
        return (int) Math.ceil(items.size() / (double)pageSize);
    }
    @Override
    public Object instantiateItem(View pager, final int position) {
        View layout = inflater.inflate(R.layout.view_emoticon_pager, null);
        // Slices from position * pageSize; the loop stops at the end of the list, so the last page
        // may be short.
        int start = position * pageSize;
        final ArrayList<EmoticonItem> list = new ArrayList<>();
        for (int i = start; i < start + pageSize; i++) {
            if (i >= items.size()) break;
            list.add(items.get(i));
        }
        LinearLayout layoutt=layout.findViewById(R.id.layout);
        GridView grid = (GridView)layout.findViewById(R.id.emoticon_grid);
        if(type==0){

            grid.setNumColumns(8);
            // More than one row of 8 centres the grid with no top margin; a single row is pinned
            // to the top with a 20 dp margin.
            if(list.size()>8){
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)grid.getLayoutParams();
                layoutParams.topMargin=0;
                grid.setLayoutParams(layoutParams);
                layoutt.setGravity(Gravity.CENTER);
            }else{
                LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)grid.getLayoutParams();
                layoutParams.topMargin= StringUtils.dp2px(context,20f);
                grid.setLayoutParams(layoutParams);
                layoutt .setGravity(Gravity.TOP);
            }
        }else{
            grid.setNumColumns(4);
            // With 4 columns, the same test uses more than 4 items; no margin is changed on this
            // path.
            if(list.size()>4){
                layoutt.setGravity(Gravity.CENTER);
            }else{
                layoutt.setGravity(Gravity.TOP);
            }
        }

        grid.setAdapter(new EmoticonAdapter(context,type, list, position,listener));
        grid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes this page's own slice, so list is used rather than items.
                listener.onItemPicked(pos,
                        list.get(pos).getUrl()
                 ,  list.get(pos).getName()
                , list.get(pos));
            }
        });

        ((ViewPager) pager).addView(layout);
        return layout;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
