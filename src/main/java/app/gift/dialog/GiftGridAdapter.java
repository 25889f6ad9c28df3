/*
 * Feeds a GridView with gift cells, each showing the gift image and its price. Taps on the image
 * and on the send label go to a GiftGridListener along with the cell's position. Cells are
 * recycled through a ViewHolder stored as the view's tag. setGiftList must be called before the
 * grid asks for its count, because getCount reads the list directly.
 */
package app.gift.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.RichsmileyApp;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.hd.chat.R;
import com.http.requstData.ajaxModel.GiftListModel;

import java.util.ArrayList;

//礼物的显示适配器
@SuppressWarnings("all")
public class GiftGridAdapter extends BaseAdapter {
	public Context context;
	public RichsmileyApp app;
	public ArrayList<GiftListModel> giftList; 
	public LayoutInflater inflater;
	public GiftGridListener listener;
    public RequestOptions glideOptions;
	
	public GiftGridAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		app = RichsmileyApp.getInstance();
		glideOptions = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.me_circle_photo_bg).
						fallback(R.drawable.me_circle_photo_bg).
						error(R.drawable.me_circle_photo_bg);
	}
	
	/**
	 * A null listener is ignored and the previous one is kept.
	 */
	public void setListener(GiftGridListener lsn) {
		if(lsn != null)
			listener = lsn;
	}
	
	public void setGiftList(ArrayList<GiftListModel> giftList) {
		// Null becomes an empty list so getCount returns 0. A non-null list is kept by reference,
		// not copied.
		this.giftList = giftList != null ? giftList : new ArrayList<GiftListModel>();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return giftList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return giftList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids change whenever the list changes.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh view gets a new holder, which tags itself onto the view. A recycled view returns
		// its holder from that tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gift_gv, parent, false);
			holder = new ViewHolder(convertView);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The cast holds only while gift_item_layout sits inside a RelativeLayout in item_gift_gv.
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
		// Only positions above 2 have their top margin cleared. Positions 0 to 2 keep whatever
		// margin the view currently has.
		if(position > 2) {
			params.topMargin = 0;
		}
		holder.itemLayout.setLayoutParams(params);
		GiftListModel gift = giftList.get(position);
		Glide.with(app.getApplicationContext()).
				asBitmap().
				load(gift.image).
				apply(glideOptions).
				into(holder.giftImage);
		holder.priceText.setText(gift.goldNum + "");
		// Listeners are rebuilt on every bind so the captured position matches the cell now shown.
		// The listener is always called with a null view.
		holder.giftImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(null, position);
			}
		});
		holder.sendText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSendClick(null, position);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public LinearLayout itemLayout;
		public CustomRoundAngleImageView giftImage;
		public TextView     priceText;
		public TextView     sendText;
		
		public ViewHolder(View rootView) {
			itemLayout = rootView.findViewById(R.id.gift_item_layout);
			giftImage  = rootView.findViewById(R.id.gift_gv_item_img);
			priceText  = rootView.findViewById(R.id.gift_tv_price);
			sendText   = rootView.findViewById(R.id.goods_give_send);
			rootView.setTag(this);
		}
	}

	public interface GiftGridListener {
		void onItemClick(View v, int position);
		void onSendClick(View v, int position);
	}
}
