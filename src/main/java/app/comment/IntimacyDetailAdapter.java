/*
 * Binds a list of DetailRow to list rows that show a title and a subtitle. setData stores the list
 * and notifies the list view, after which getCount, getItem and getView read it by position.
 */
package app.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.baseClass.LzBaseAdapter;

import java.util.ArrayList;

/**
 * 亲密度明细适配器
 */
public class IntimacyDetailAdapter extends LzBaseAdapter {
    public IntimacyDetailAdapter(Context context) {
        super(context);
    }

    public ArrayList<DetailRow> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // A new row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.item_intimacy_detail,
                null);
        TextView title=(TextView)view.findViewById(R.id.title);
        TextView subTitle=(TextView)view.findViewById(R.id.subTitle);
        View line=view.findViewById(R.id.line);

        DetailRow detailRow=items.get(position);
        title.setText(detailRow.getTitle());
        subTitle.setText(detailRow.getSubtitle());
        // The divider under a row is hidden only for the last row, e.g. row 4 of 5 items, so the
        // list ends without a trailing line.
        if(position==items.size()-1){
            line.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setData(ArrayList<DetailRow> items) {
        // Keeps the given list itself rather than a copy, so later changes to it show after the
        // next notify.
        this.items = items;
        notifyDataSetChanged();
    }

}
