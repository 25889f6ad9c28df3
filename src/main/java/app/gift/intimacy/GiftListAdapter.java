/*
 * Lists GiftListModel entries in a RecyclerView, with an optional header view at position 0 that
 * shifts data indexes by one. Each data row loads the gift image and name, then picks which number
 * and gold views to show from giftType and gift_attributes. A single tap on the row layout passes
 * the holder's root view and the data index to the listener. setGifts must run before the list is
 * measured, since getItemCount reads gifts directly.
 */
package app.gift.intimacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.CustomClickListener;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.http.requstData.ajaxModel.GiftListModel;

import app.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 亲密度礼物列表 Adapter
 */

public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftListViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public RichsmileyApp app;

    /**
     * Null until setGifts is called; setGifts stores whatever it is given, including null, without
     * substituting an empty list.
     */
    public ArrayList<GiftListModel> gifts;

    public RequestOptions requestOptions;

    public GiftItemClickListener listener;

    public View headerView;

    public interface GiftItemClickListener {
        public abstract void onItemClick(View view, int pos);
    }

    public GiftListAdapter(Context context) {
        super();
        new HashMap<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.app = RichsmileyApp.getInstance();

        String userType = "" + UserSession.getInstance().getUserType();

        // The placeholder and the null-URL fallback use default_image, while a failed load shows
        // default_face instead.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_image)
                .fallback(R.drawable.default_image)
                .error(R.drawable.default_face)
        ;

    }

    @Override
    public GiftListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // The single header View is reused for every type-0 holder and stretched to the phone's
         // width in pixels.
         if ( headerView != null && viewType == 0)
        {
            LinearLayout.LayoutParams mlpRelt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mlpRelt.width = app.phoneResolution_w;
            headerView.setLayoutParams(mlpRelt);

            return new GiftListAdapter.GiftListViewHolder(headerView);
        }

        View view = inflater.inflate(R.layout.gift_list_item, parent, false);
        return new GiftListViewHolder(view);
    }

    //设置回调监听
    public void setListener(GiftItemClickListener listener){
        // A null argument is ignored, so this method cannot clear a listener that was already set.
        if(listener != null){
            this.listener = listener;
        }
    }

    public void setGifts(ArrayList<GiftListModel> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 5 gifts with a header gives 6 positions; without one it gives 5.
        return headerView == null ? gifts.size() : gifts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if ( headerView == null)
        {
            return 1;
        }

        return (position == 0)?0:1;
    }

    public class GiftListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public CustomRoundAngleImageView giftImage;
        public TextView nameText, numberText, goldText;
        public LinearLayout typeLayout, attrLayout;

        public View rootView;

        public GiftListViewHolder(View v) {
            super(v);

            // rootView is kept for both header and data holders; it is the view handed to the
            // listener on a tap.
            rootView = v;
            if ( v == headerView)
            {
                return;
            }

            LinearLayout rootLayout = (LinearLayout) v.findViewById(R.id.giftListRoot);
            itemLayout      = (RelativeLayout) v.findViewById(R.id.itemLayout);

            giftImage  = (CustomRoundAngleImageView)v.findViewById(R.id.giftListImage);
            nameText   = (TextView)v.findViewById(R.id.giftListName);
            numberText = (TextView)v.findViewById(R.id.giftListNumber);

            goldText   = (TextView)v.findViewById(R.id.goldText);
            typeLayout = (LinearLayout)v.findViewById(R.id.typeLayout);
            attrLayout = (LinearLayout)v.findViewById(R.id.attrLayout);
        }

        public void setPosition(int pos) {
        }
    }

    // 有头部视图时位置减一
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the holder's layout position, which onBindViewHolder reads in place of its position
        // argument.
        int position = holder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(final GiftListViewHolder holder, int position) {
        if( getItemViewType(position) == 0)
        {
            return;
        }

       // The index captured here is the one the row's tap listener later reports.
       final int realPosition = getRealPosition(holder);
       holder.setPosition(realPosition);
       final GiftListModel item = gifts.get(realPosition);

       Glide.with(app.getApplicationContext()).asBitmap().load(item.image).apply(requestOptions).into(holder.giftImage);
       holder.nameText.setText(item.name);
        // Both giftType and gift_attributes must be non-null. giftType "2" shows only the
        // attribute row with number and gold; otherwise gift_attributes "2" shows both rows with
        // number and gold, and any other value shows only the type row with the number.
        if(item.giftType.equals("2")){
            holder.typeLayout.setVisibility(View.GONE);
            holder.attrLayout.setVisibility(View.VISIBLE);
            holder.numberText.setText("" + item.number);
            holder.goldText.setText("" + item.goldNum);
        }else{
            if(item.gift_attributes.equals("2")){
                holder.typeLayout.setVisibility(View.VISIBLE);
                holder.attrLayout.setVisibility(View.VISIBLE);
                holder.numberText.setText("" + item.number);
                holder.goldText.setText("" + item.goldNum);
            }else {
                holder.attrLayout.setVisibility(View.GONE);
                holder.typeLayout.setVisibility(View.VISIBLE);
                holder.numberText.setText("" + item.number);
            }
        }

        // Only onSingleClick forwards the tap; onFastClick is left empty, so taps routed there do
        // nothing.
        holder.itemLayout.setOnClickListener(new CustomClickListener() {
            @Override
            public void onFastClick(View v) {

            }

            @Override
            public void onSingleClick(View v) {
                if( listener != null){
                    listener.onItemClick(holder.rootView,realPosition);
                }
            }
        });
    }
}
