/*
 * Binds a list of person records to list rows, each showing an avatar loaded with Glide plus name,
 * age, about text, country and an online icon. setPersons swaps in the list and redraws. getView
 * reuses row views through a ViewHolder kept in each view's tag, so the findViewById lookups run
 * once per inflated row. getCount reads the list's size, so a non-null list must be set before the
 * adapter is attached to a list view.
 */
package app.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.RoundImageView;
import com.dev.shimmer.textview.ShimmerTextView;
import com.http.requstData.ajaxModel.PersonModel;

import java.util.ArrayList;

public class PersonListAdapter extends LzBaseAdapter {
    /**
     * Shared by every avatar load: results are cached on disk, and the loading image is shown
     * while loading, for a null URL and on failure.
     */
    public RequestOptions options;
    public ArrayList<PersonModel> persons;

    public PersonListAdapter(Context context) {
        super(context);

        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_loading)
                .fallback(R.drawable.img_loading)
                .error(R.drawable.img_loading);
    }

    public void setPersons(ArrayList<PersonModel> value) {
        this.persons = value;
        // Keeps the passed reference rather than a copy, so later changes the caller makes to that
        // list appear on the next redraw.
        notifyDataSetChanged();
    }

    /**
     * The index is not used; every visible row is rebound.
     */
    public void refreshItem(int index) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws if setPersons has not been given a non-null list.
        return persons.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row gets a holder stored in its tag; a recycled row reuses its holder, so each
        // field below must be set again for every position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_person_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Get item model
        PersonModel personModel = persons.get(i);
        // Bind avatar
        Glide.with(context)
                .asBitmap()
                .load(personModel.avatar)
                .apply(options)
                .into(holder.avatar);

        holder.nameView.setText(personModel.name);
        // The age value is joined with a suffix from the string resources.
        holder.ageView.setText(personModel.age+context.getResources().getString(R.string.msg_age));
        holder.aboutView.setText(personModel.about);
        // Joining with an empty string turns a null country name into the text null instead of
        // throwing.
        holder.countryView.setText(personModel.countryName+"");

        // vip is compared as text, so it must be non-null.
        if (personModel.vip.equals("0")) {
            holder.vipBadge.setVisibility(View.GONE);
        }
        else if (personModel.vip.equals("1")) {
            holder.vipBadge.setVisibility(View.GONE);
            holder.vipBadge.setImageResource(R.mipmap.vip_icon_normal);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
            holder.vipBadge.setImageResource(R.mipmap.vip_icon_super);
        }

        // Any value other than 1 shows the offline icon.
        if (personModel.online == 1) {
            holder.onlineIcon.setImageResource(R.drawable.status_online);
        } else {
            holder.onlineIcon.setImageResource(R.drawable.status_offline);
        }
        return convertView;
    }

    public class ViewHolder {
        public RoundImageView avatar;
        public ImageView onlineIcon;
        public ShimmerTextView nameView;
        public TextView ageView;
        public TextView countryView;
        public ImageView vipBadge;
        public TextView aboutView;

        public ViewHolder(View view) {
            LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.person_item_layout);

            avatar = (RoundImageView) view.findViewById(R.id.person_avatar);
            vipBadge = view.findViewById(R.id.person_vip);
            onlineIcon = (ImageView) view.findViewById(R.id.person_online);
            nameView = (ShimmerTextView) view.findViewById(R.id.person_name);
            ageView = (TextView) view.findViewById(R.id.person_age);
            aboutView = (TextView) view.findViewById(R.id.person_about);
            countryView = (TextView) view.findViewById(R.id.time);
        }
    }
}
