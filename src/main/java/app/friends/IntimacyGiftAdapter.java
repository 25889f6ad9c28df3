/*
 * Feeds a RecyclerView with gift records held as PersonModel entries, with an optional header view
 * at position 0 that shifts every data index by one. Each data row shows the gift image, count,
 * gift name, intimacy gain, short time, recipient avatar and name, and styles the name by the vip
 * code. Taps on the intimacy area, avatar and action area each post a Message with what 1001 to
 * the shared handler, using arg1 1, 0 and 2 and the row's PersonModel as obj. Taps and long
 * presses on the whole row go to the listener with the data index. setData must run before the
 * list is measured, because getItemCount reads people directly.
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

/**
 * 显示亲密度的礼物消息 Adapter
 */
public class IntimacyGiftAdapter extends RecyclerView.Adapter<IntimacyGiftAdapter.IntimacyGiftViewHolder> {

    public Context context;
    public Handler handler;
    public LayoutInflater inflater;
    public RichsmileyApp app;

    /**
     * Stays null until setData is called; getItemCount and onBindViewHolder dereference it without
     * a check.
     */
    public ArrayList<PersonModel> people;
    public RequestOptions requestOptions;
    public OnGiftItemClickListener listener;
    /**
     * When non-null it takes adapter position 0, and the holder constructor recognises it by
     * identity (v == headerView) to skip child lookups.
     */
    public View headerView;

    public interface OnGiftItemClickListener {
        void onItemClick(View view, int pos);
        void onItemLongClick(View view, int pos);
    }

    public IntimacyGiftAdapter(Context ctx,Handler hr) {
        context = ctx;
        handler = hr;
        inflater = LayoutInflater.from(ctx);
        app = RichsmileyApp.getInstance();

        UserSession.getInstance().getUserId();
        UserSession.getInstance().getUserInfo();

        // One set of Glide options is shared by the gift and avatar loads: everything is
        // disk-cached, and the same icon is shown while loading, for a null URL and on failure.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon)
                .fallback(R.drawable.icon)
                .error(R.drawable.icon);
    }

    @Override
    public IntimacyGiftAdapter.IntimacyGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is only produced when headerView is set, and the same header View instance
        // is returned each time rather than a newly inflated one.
        if ( headerView != null && viewType == 0)
        {
            LinearLayout.LayoutParams mlpRelt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mlpRelt.width = app.phoneResolution_w;
            headerView.setLayoutParams(mlpRelt);

            return new IntimacyGiftAdapter.IntimacyGiftViewHolder(headerView);
        }

        View v = inflater.inflate(R.layout.gift_intimacy_item, parent,false);
        return new IntimacyGiftAdapter.IntimacyGiftViewHolder(v);
    }

    /**
     * A null list is replaced by an empty one, so after this call getItemCount returns 0 or 1
     * instead of failing.
     */
    public void setData(ArrayList<PersonModel> li){
        this.people = li;
        notifyDataSetChanged();
        if ( li == null)
        {
            people = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 3 records with a header gives 4 positions, 0 for the header and 1 to 3 for
        // records 0 to 2.
        return headerView == null ? people.size() : people.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a data row of type 1.
        if ( headerView == null)
        {
            return 1;
        }

        return (position == 0)?0:1;
    }

    public class IntimacyGiftViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout actionLayout, intimacyLayout;
        public ShimmerTextView nameText;
        public TextView timeText, intimacyText, numberText, giftNameText;
        public ImageView vipIcon;

        public CustomRoundAngleImageView giftImage;
        public RoundImageView avatar;

        public ShimmerAnimator shimmerHelper;

        public LinearLayout layout;

        /**
         * For the header holder every field stays null; onBindViewHolder returns early for type 0,
         * so they are never touched.
         */
        public IntimacyGiftViewHolder(View v) {
            super(v);
            // 头部视图不需要查找子控件
            if ( v == headerView)
            {
                return;
            }

            // Each data holder owns its own shimmer animator (1000 repeats of 1500 ms after a 200
            // ms delay); onBindViewHolder starts or cancels it per row.
            shimmerHelper = new ShimmerAnimator();
            shimmerHelper.setRepeatCount(1000);
            shimmerHelper.setDuration(1500L);
            shimmerHelper.setStartDelay(200L);
            shimmerHelper.setDirection(0);
            layout  = (LinearLayout)v.findViewById(R.id.layout);
            avatar  = (RoundImageView)v.findViewById(R.id.avatar);
            vipIcon = (ImageView)v.findViewById(R.id.vipIcon);

            giftImage = (CustomRoundAngleImageView) v.findViewById(R.id.giftImage);
            timeText  = (TextView)v.findViewById(R.id.timeText);
            nameText  = (ShimmerTextView)v.findViewById(R.id.nameText);
            intimacyText  = (TextView)v.findViewById(R.id.intimacyText);
            numberText  = (TextView)v.findViewById(R.id.numberText);
            giftNameText  = (TextView)v.findViewById(R.id.giftNameText);

            intimacyLayout = (LinearLayout) v.findViewById(R.id.intimacyLayout);
            actionLayout   = (LinearLayout) v.findViewById(R.id.actionLayout);
        }
    }

    // 有头部视图时位置减一
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Reads the holder's position at the moment of the call, so a click reports where the row
        // is now rather than where it was when bound.
        int position = holder.getAdapterPosition();
        return headerView == null ? position : position - 1;
    }

    /**
     * Header rows are left untouched; data rows map the adapter position to a list index and bind
     * every view and click target from that record.
     */
    @Override
    public void onBindViewHolder(final IntimacyGiftViewHolder holder, int position) {
        if( getItemViewType(position) == 0) {
            return;
        }

        final int realPosition = headerView == null ? position : position - 1;
        final PersonModel ii = people.get(realPosition);

        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
        // The 16-pixel top margin only applies when position 0 is a data row, which happens only
        // when there is no header; with a header the first record sits at position 1 and gets 0.
        if ( position == 0)
        {
            lps.topMargin = 16;
        }
        else
        {
            lps.topMargin = 0;
        }
        holder.layout.setLayoutParams(lps);

        Glide.with(app.getApplicationContext()).asBitmap().load(ii.giftImage).apply(requestOptions).into(holder.giftImage);
        holder.numberText.setText(""+ii.number);
        holder.giftNameText.setText(ii.giftName);
        holder.intimacyText.setText("+"+ii.intimacy);
        setIntimacyClickListener(holder.intimacyLayout, 1, ii);

        // The record's datetime is parsed as UTC, turned back into a string and reformatted into
        // the short display form.
        String tm = ChatMessageHelper.formatShortDate(""+ChatMessageHelper.parseDateTimeUtc(ii.datetime));
        holder.timeText.setText(""+tm);

        Glide.with(app.getApplicationContext()).asBitmap().load(ii.toAvatar).apply(requestOptions).into(holder.avatar);
        setAvatarClickListener(holder.avatar, 0, ii);

        holder.nameText.setText("" + ii.toName);
        setGiftClickListener(holder.actionLayout, 2, ii);

        // Only a shouIntimacy value of exactly 1 shows the intimacy area; any other value hides
        // it.
        if (ii.shouIntimacy == 1)
        {
            holder.intimacyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.intimacyLayout.setVisibility(View.GONE);
        }

        String vip = ii.vip;
        // vip must be non-null. A value other than "0", "1" or "2" matches no branch, so a
        // recycled holder keeps the colour and shimmer state from the row it showed before.
        if ( vip.equals("0"))
        {
            holder.vipIcon.setVisibility(View.GONE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.blue_bt_bg));
            // Cancelling here stops a shimmer that was started when this recycled holder last
            // showed a VIP row.
            holder.shimmerHelper.cancel();
        }
        else if ( vip.equals("1"))
        {
            holder.vipIcon.setVisibility(View.GONE);
            holder.vipIcon.setImageResource(R.drawable.vip_flag_month);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_vip_flag_month));
            holder.nameText.setPrimaryColor(context.getResources().getColor(R.color.color_vip_flag_month));
            holder.nameText.setReflectionColor(context.getResources().getColor(R.color.color_vip_skin));
            holder.shimmerHelper.start(holder.nameText);
        }
        else if ( vip.equals("2"))
        {
            holder.vipIcon.setVisibility(View.GONE);
            holder.vipIcon.setImageResource(R.drawable.vip_flag_year);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_vip_flag_year));
            holder.nameText.setPrimaryColor(context.getResources().getColor(R.color.color_vip_flag_year));
            holder.nameText.setReflectionColor(context.getResources().getColor(R.color.color_vip_light_skin));
            holder.shimmerHelper.start(holder.nameText);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click computes the index when the tap happens, while the long press below
                // uses realPosition as captured at bind time; the two can differ if rows move
                // without a rebind.
                int pos = getRealPosition(holder);
                if( listener != null){
                    listener.onItemClick(v,pos);
                }
            }
        });

        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if( listener != null){
                    listener.onItemLongClick(v,realPosition);
                }
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }

    // 设置礼物消息点击事件
    public void setGiftClickListener(LinearLayout layout, final int type, final PersonModel item){
        // Nothing is sent when handler is null; the receiver tells this gift-area tap apart from
        // the other two only by arg1, since what is 1001 in all three setters.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( handler != null)
                {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.arg1 = type;
                    msg.obj = item;

                    handler.sendMessage(msg);
                }
            }
        });
    }


    //設置頭貼點擊事件
    public void setAvatarClickListener(RoundImageView avatar,final int type, final PersonModel factory){

        // Posts the same shape of message as the gift-area listener; the call site passes type 0,
        // so arg1 marks an avatar tap.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( handler != null)
                {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.arg1 = type;
                    msg.obj = factory;

                    handler.sendMessage(msg);
                }
            }
        });
    }

    // 设置亲密度消息点击事件
    public void setIntimacyClickListener(LinearLayout itemLayout, final int type, final PersonModel item){

        // Called from onBindViewHolder with type 1, so arg1 marks a tap on the intimacy area; the
        // record captured at bind time is sent as obj.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( handler != null)
                {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.arg1 = type;
                    msg.obj = item;

                    handler.sendMessage(msg);
                }
            }
        });
    }
}
