/*
 * Shows gift-history rows from PersonModel in a RecyclerView: sender avatar and name, intimacy
 * gain, date, gift image, count and gift name. Taps on the avatar, intimacy area and gift area
 * each post a Message to the Handler given to the constructor, with what 1001, arg1 0, 1 or 2 for
 * the area, and the PersonModel as obj. Row clicks and long clicks go to the OnFriendClickListener
 * set through setCartAdapter. The vip string sets the name colour and starts or stops a per-holder
 * shimmer.
 */
package app.friends;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.dev.customv.view.RoundImageView;
import com.dev.shimmer.textview.ShimmerTextView;
import com.http.requstData.ajaxModel.PersonModel;

import app.chat.ChatMessageHelper;
import app.anim.ShimmerAnimator;
import app.user.UserSession;

import java.util.ArrayList;

public class FriendAdapter extends RecyclerView.Adapter<FriendAdapter.FriendViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private View headerView;
    private RichsmileyApp app;
    /**
     * Built once and reused for both the avatar and gift image loads. It caches everything on disk
     * and shows the default cover as placeholder, fallback and error image.
     */
    private RequestOptions requestOptions;
    /**
     * Starts empty so getItemCount works before setPersons is called.
     */
    private ArrayList<PersonModel> persons = new ArrayList<>();
    /**
     * Gets row clicks and long clicks. It is called without a null check, so it must be set before
     * rows are tapped.
     */
    private OnFriendClickListener cartAdapter;
    /**
     * May be null; the three area clicks then do nothing.
     */
    private Handler handler;

    public FriendAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        app = RichsmileyApp.getInstance();
        UserSession.getInstance().refresh();
        UserSession.getInstance().loadSession();

        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.avatar_default_cover)
                .fallback(R.drawable.avatar_default_cover)
                .error(R.drawable.avatar_default_cover);
    }

    public void setPersons(ArrayList<PersonModel> list) {
        // A null list is replaced with an empty one, so getItemCount never sees null.
        if (list == null) {
            list = new ArrayList<>();
        }

        persons = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        } else if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        LinearLayout intimacyLayout, giftLayout;
        RoundImageView avatarView;
        ImageView vipBadge;
        CustomRoundAngleImageView giftImageView;
        TextView dateView, intimacyView, numberView, giftNameView;
        ShimmerTextView nameView;

        ShimmerAnimator shimmer;

        /**
         * The header view keeps every field null, including the shimmer, and onBindViewHolder
         * returns before using them.
         */
        FriendViewHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) return;
            // Each holder owns its own animator, so starting or stopping it on a rebind affects
            // only that row's name.
            shimmer = new ShimmerAnimator();
            shimmer.setRepeatDelay(1000);
            shimmer.setDuration(1500L);
            shimmer.setStartDelay(200L);
            shimmer.setRepeatCount(0);

            rootLayout = itemView.findViewById(R.id.cart_item_layout);
            avatarView = itemView.findViewById(R.id.contact_avatar);
            vipBadge = itemView.findViewById(R.id.vip_badge_indicator);
            giftImageView = itemView.findViewById(R.id.gift_image);
            dateView = itemView.findViewById(R.id.sticker_category_title);
            nameView = itemView.findViewById(R.id.shimmer_text_view);
            intimacyView = itemView.findViewById(R.id.contact_email_text);
            numberView = itemView.findViewById(R.id.gift_count_text);
            giftNameView = itemView.findViewById(R.id.gift_message_text);
            intimacyLayout = itemView.findViewById(R.id.intimacy_field);
            giftLayout = itemView.findViewById(R.id.gift_count_field);
        }
    }

    public interface OnFriendClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (headerView != null && viewType == 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.width = app.phoneResolution_w;
            headerView.setLayoutParams(lp);
            return new FriendViewHolder(headerView);
        } else {
            View v = inflater.inflate(R.layout.item_gift_history, parent, false);
            return new FriendViewHolder(v);
        }
    }

    public void setCartAdapter(OnFriendClickListener cartAdapter) {
        // A null argument is ignored, so an already-set listener is kept.
        if (cartAdapter != null)
            this.cartAdapter = cartAdapter;
    }

    /**
     * The index argument is an area code from the caller, not a row position: avatar 0, intimacy
     * 1, gift 2. A fresh Message is built on each tap and delivered on the handler's thread.
     */
    public void bindAvatarClick(final RoundImageView item, final int index, final PersonModel data) {
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.arg1 = index;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Sends the same message shape as the avatar click; only the arg1 passed by the caller tells
     * the areas apart.
     */
    public void bindIntimacyClick(final LinearLayout item, final int index, final PersonModel data) {
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.arg1 = index;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Same message shape again; onBindViewHolder passes 2 for the gift area.
     */
    public void bindGiftClick(final LinearLayout item, final int index, final PersonModel data) {
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (handler != null) {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.arg1 = index;
                    msg.obj = data;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, final int index) {
        // The header row has nothing to bind.
        if (getItemViewType(index) == 0) return;

        final int position = getAdjustedPosition(holder);
        final PersonModel data = persons.get(index);

        // The first row gets a 16-pixel top margin. Other rows are set back to 0 because recycled
        // holders keep the old params. The parent must give RelativeLayout params, or the cast
        // throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rootLayout.getLayoutParams();
        if (index == 0) {
            params.topMargin = 16;
        } else {
            params.topMargin = 0;
        }

        holder.rootLayout.setLayoutParams(params);

        // Loads through the application context, so the request is not tied to an activity's
        // lifecycle.
        Glide.with(app.getApplicationContext()).asBitmap().load(data.fromAvatar).apply(requestOptions).into(holder.avatarView);
        bindAvatarClick(holder.avatarView, 0, data);
        holder.nameView.setText("" + data.fromName);
        holder.intimacyView.setText("+" + data.intimacy);
        bindIntimacyClick(holder.intimacyLayout, 1, data);

        // The datetime string is parsed as UTC into a millisecond value, which is then passed as
        // text to the short-date formatter.
        long m = ChatMessageHelper.parseDateTimeUtc(data.datetime);
        String dateStr = ChatMessageHelper.formatShortDate("" + m);
        holder.dateView.setText("" + dateStr);

        Glide.with(app.getApplicationContext()).asBitmap().load(data.giftImage).apply(requestOptions).into(holder.giftImageView);
        bindGiftClick(holder.giftLayout, 2, data);
        holder.numberView.setText("" + data.number);
        holder.giftNameView.setText(data.giftName);

        // The intimacy area is shown only when shouIntimacy is 1.
        if (data.shouIntimacy == 1) {
            holder.intimacyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.intimacyLayout.setVisibility(View.GONE);
        }

        // vip must not be null because equals is called on it. "0", "1" and "2" hide the badge and
        // set the name colours; "1" and "2" start the shimmer and "0" stops it. Any other value
        // leaves the colours and shimmer from the holder's previous row.
        String vipLv = data.vip;
        if (vipLv.equals("0")) {
            holder.vipBadge.setVisibility(View.GONE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.AntiqueWhite));
            holder.shimmer.stop();
        } else if (vipLv.equals("1")) {
            holder.vipBadge.setVisibility(View.GONE);
            holder.vipBadge.setImageResource(R.mipmap.vip1_icon);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.Silver));
            holder.nameView.setPrimaryColor(context.getResources().getColor(R.color.Silver));
            holder.nameView.setReflectionColor(context.getResources().getColor(R.color.LightSlateGray));

            holder.shimmer.start(holder.nameView);
        } else if (vipLv.equals("2")) {
            holder.vipBadge.setVisibility(View.GONE);
            holder.vipBadge.setImageResource(R.mipmap.vip2_icon);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.Gold));
            holder.nameView.setPrimaryColor(context.getResources().getColor(R.color.Gold));
            holder.nameView.setReflectionColor(context.getResources().getColor(R.color.DarkGoldenrod));
            holder.shimmer.start(holder.nameView);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click reads the position when the click happens.
                int pos = getAdjustedPosition(holder);
                cartAdapter.onItemClick(v, pos);
            }
        });

        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long click reports the position captured at bind time, and consumes the event
                // by returning true.
                cartAdapter.onItemLongClick(v, position);
                return true;
            }
        });
    }

    // Position in the person list, not counting the header row.
    public int getAdjustedPosition(RecyclerView.ViewHolder holder) {
        // With a header present the header row becomes -1 and the first person becomes 0.
        int position = holder.getAdapterPosition();
        return (headerView != null) ? position - 1 : position;
    }

}
