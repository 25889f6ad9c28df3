/*
 * Binds a list of SignDay records to rows of a sign-in calendar, one item_sign_day view per day.
 * setDays replaces the data and refreshes the list, and setToday marks which position counts as
 * today. getView styles each row by comparing its position with that index, and reuses recycled
 * rows through a ViewHolder kept in the view's tag.
 */
package app.sign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dev.baseClass.LzBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SignCalendarAdapter extends LzBaseAdapter {

    public List<SignDay> days = new ArrayList<SignDay>();
    /**
     * -1 means no position is today: every position compares greater, so every row gets the
     * normal, fully opaque style.
     */
    public int todayIndex = -1;

    public SignCalendarAdapter(Context context) {
        super(context);
    }

    public void setDays(List<SignDay> days) {
        this.days = days;
        // A null list is replaced with an empty one, so getCount and getView never dereference
        // null.
        if (days == null) {
            this.days = new ArrayList<SignDay>();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Only stores the index and does not refresh the list; the change shows on the next redraw,
     * such as the one setDays triggers.
     */
    public void setToday(int index) {
        this.todayIndex = index;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row creates its ViewHolder, which tags itself onto the view; recycled rows read
        // that tag back instead of looking up the child views again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_sign_day, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch below resets background, text, colour and alpha, so a recycled row keeps
        // nothing from its previous day. With todayIndex 3, positions 0 to 2 are dimmed to half
        // opacity, 3 shows the today background and label, and 4 onward stay fully opaque.
        SignDay day = days.get(position);

        // 今日高亮
        if (todayIndex == position) {
            holder.background.setBackgroundResource(R.mipmap.sign_today_bg);
            holder.dateView.setText("today");
            holder.dateView.setTextColor(context.getResources().getColor(R.color.white));
            holder.rootView.setAlpha(1.0f);
        } else if (todayIndex > position) {
            holder.background.setBackgroundResource(R.drawable.sign_day_bg);
            holder.dateView.setText("" + day.date);
            holder.dateView.setTextColor(context.getResources().getColor(R.color.sign_day_text));
            holder.rootView.setAlpha(0.5f);
        } else {
            holder.background.setBackgroundResource(R.drawable.sign_day_bg);
            holder.dateView.setText("" + day.date);
            holder.dateView.setTextColor(context.getResources().getColor(R.color.sign_day_text));
            holder.rootView.setAlpha(1.0f);
        }

        holder.pointsView.setText("+" + day.points);

        // 勾选标记
        if (day.signedFlag == 1) {
            holder.signedMark.setVisibility(View.VISIBLE);
        } else {
            holder.signedMark.setVisibility(View.GONE);
        }

        // 根据 iconType 显示不同图标
        switch (day.iconType) {
            case 0:
                holder.iconView.setImageResource(R.mipmap.sign_star_none);
                break;
            case 1:
            // Types 1 and 3 share the signed star; a value outside 0 to 3 sets no image and leaves
            // whatever the view already showed.
            case 3:
                holder.iconView.setImageResource(R.mipmap.sign_star_signed);
                break;
            case 2:
                holder.iconView.setImageResource(R.mipmap.sign_star_gray);
                break;
        }

        return convertView;
    }

    /**
     * Looks up the row's child views once, when the row is created.
     */
    public class ViewHolder {
        public View rootView;
        public LinearLayout background;
        public ImageView iconView;
        public ImageView signedMark;
        public TextView dateView;
        public TextView pointsView;

        public ViewHolder(View root) {
            this.rootView = root;
            background = (LinearLayout) root.findViewById(R.id.ll_sign_item_background);
            iconView = (ImageView) root.findViewById(R.id.img_sign_item_icon);
            signedMark = (ImageView) root.findViewById(R.id.img_sign_item_signed);
            dateView = (TextView) root.findViewById(R.id.tx_sign_item_date);
            pointsView = (TextView) root.findViewById(R.id.tx_sign_item_points);
            root.setTag(this);
        }
    }
}
