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

/**
 * Adapter for search results. setPersons must be called before the list asks for its count,
 * because getCount reads persons.size() directly and a null list throws.
 */
public class PersonListAdapter extends LzBaseAdapter {
    public RequestOptions options;
    public ArrayList<PersonModel> persons;

    public PersonListAdapter(Context context) {
        super(context);

        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(2131165483)
                .fallback(2131165483)
                .error(2131165483);
    }

    public void setPersons(ArrayList<PersonModel> value) {
        this.persons = value;
        notifyDataSetChanged();
    }

    /**
     * The index is ignored. Every visible row is rebound.
     */
    public void refreshItem(int index) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null. Callers read the model from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Rows are recycled, and the holder is created once per inflated view and kept in its tag.
        // Every bind must therefore set each field, or values from an earlier row stay visible.
        if (convertView == null) {
            convertView = inflater.inflate(2131427459, null);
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
        // The age is followed by a suffix string, e.g. 25 becomes "25" plus the suffix.
        holder.ageView.setText(personModel.age+context.getResources().getString(2131689864));
        holder.aboutView.setText(personModel.about);
        // Concatenating with "" yields a String; a null country name shows as "null".
        holder.countryView.setText(personModel.countryName+"");

        // vip is compared as the text "0" or "1", and anything else takes the last branch. vip
        // must be non-null or equals throws.
        if (personModel.vip.equals("0")) {
            holder.vipBadge.setVisibility(View.GONE);
        }
        else if (personModel.vip.equals("1")) {
            holder.vipBadge.setVisibility(View.GONE);
            holder.vipBadge.setImageResource(2131558714);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
            holder.vipBadge.setImageResource(2131558715);
        }

        // Only 1 counts as online. Every other value gets the second icon.
        if (personModel.online == 1) {
            holder.onlineIcon.setImageResource(2131165706);
        } else {
            holder.onlineIcon.setImageResource(2131165705);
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
            LinearLayout itemLayout = (LinearLayout) view.findViewById(2131231312);

            avatar = (RoundImageView) view.findViewById(2131232084);
            vipBadge = view.findViewById(2131232108);
            onlineIcon = (ImageView) view.findViewById(2131232097);
            nameView = (ShimmerTextView) view.findViewById(2131232093);
            ageView = (TextView) view.findViewById(2131232079);
            aboutView = (TextView) view.findViewById(2131232105);
            countryView = (TextView) view.findViewById(R.id.time);
        }
    }
}
