/*
 * Fills a list view with one row per user, each showing a round avatar loaded through Glide and a
 * nickname. getView reuses recycled rows through the UserViewHolder stored as each row's tag. Each
 * avatar load gets its own AvatarRequestHolder, whose listener replaces a failed image with a
 * default chosen from the user's sex. setData must run before the list asks for its count, because
 * getCount reads users directly.
 */
package app.userlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.RoundImageView;
import com.dev.shimmer.textview.ShimmerTextView;
import com.http.requstData.ajaxModel.PrivateDataModel;

import java.util.ArrayList;

public class UserListAdapter extends LzBaseAdapter {

    public ArrayList<PrivateDataModel> users;
    public RequestOptions avatarOptions;

    /**
     * Passes the handler to the base class and builds shared Glide options using one default
     * drawable as placeholder, fallback and error image.
     */
    public UserListAdapter(Context context, Handler parent) {
        super(context);
        setHandler(parent);
        avatarOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.sq_image_default)
                .fallback(R.drawable.sq_image_default)
                .error(R.drawable.sq_image_default);
    }

    /**
     * A null list becomes empty so getCount and getView never meet null; the list is then redrawn.
     */
    public void setData(ArrayList<PrivateDataModel> users) {
        this.users = users;
        if (this.users == null) {
            this.users = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids follow position rather than the user.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserViewHolder holder;
        // A new row gets a UserViewHolder, which tags itself onto the row; a recycled row reads
        // that tag back, so every recycled row must come from this adapter.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.userlist_item, null);
            holder = new UserViewHolder(convertView);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        PrivateDataModel user = users.get(position);
        // A new holder per call ties the failure handler to this row's avatar view and this user's
        // sex, turned into a string.
        AvatarRequestHolder avatarHolder = new AvatarRequestHolder(holder.avatar, String.valueOf(user.sex));
        Glide.with(app.getApplicationContext())
                .asBitmap().load(user.avatar)
                .listener(avatarHolder.listener)
                .apply(avatarOptions)
                .into(holder.avatar);
        holder.nickname.setText(user.nickname + "");
        return convertView;
    }

    public class UserViewHolder {
        public View root;
        public RoundImageView avatar;
        public ShimmerTextView nickname;

        public UserViewHolder(View root) {
            this.root = root;
            avatar = root.findViewById(R.id.list_user_avatar);
            nickname = root.findViewById(R.id.list_user_nickname);
            // Stored as the tag so getView can recover the holder from a recycled row.
            root.setTag(this);
        }

    }

    /**
     * Sets a fallback avatar when Glide cannot load one: sex "1" gives R.drawable.m, and any other
     * value, including "null", gives R.drawable.f.
     */
    public class AvatarRequestHolder {
        public RoundImageView target;
        public String sex;
        public RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // 加载失败时按性别显示默认头像
                if (sex.equals("1")) {
                    AvatarRequestHolder.this.target.setImageResource(R.drawable.m);
                } else {
                    AvatarRequestHolder.this.target.setImageResource(R.drawable.f);
                }
                // Returning true tells Glide the failure is handled, so the error drawable from
                // the options is not set over the chosen default.
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded bitmap into the view as usual.
                return false;
            }
        };

        public AvatarRequestHolder(RoundImageView target, String sex) {
            this.target = target;
            this.sex = sex;
        }
    }

}
