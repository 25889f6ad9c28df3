/*
 * Feeds a list of gift rows. Each row shows the image, a single or global type label, a use count
 * with enlarged digits, and the price. Taps on the row and on its send label go to a
 * GiftListListener with the row's position. Rows are recycled through a ViewHolder kept in the
 * view's tag, and setGiftList must run before the list is queried because getCount reads the list
 * directly.
 */
package app.gift.dialog;

import android.annotation.SuppressLint;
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
import com.dev.tools.TextViewUtils;
import com.hd.chat.R;
import com.http.requstData.ajaxModel.GiftListModel;

import java.util.ArrayList;

import app.util.LogUtil;
import app.common.util.StringUtils;

@SuppressWarnings("all")
public class GiftListAdapter extends BaseAdapter {
	public Context context;
	public RichsmileyApp app;
	public ArrayList<GiftListModel> giftList; 
	public LayoutInflater inflater;
	public GiftListListener listener;
    public RequestOptions glideOptions;
	
	public GiftListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		app = RichsmileyApp.getInstance();
		glideOptions = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.me_circle_photo_bg).
						fallback(R.drawable.me_circle_photo_bg).
						error(R.drawable.me_circle_photo_bg);
	}
	
	public void setListener(GiftListListener lsn) {
		if(lsn != null)
			listener = lsn;
	}
	
	public void setGiftList(ArrayList<GiftListModel> giftList) {
		// A null list becomes an empty one, so the list shows no rows.
		this.giftList = giftList != null ? giftList : new ArrayList<GiftListModel>();
		this.notifyDataSetChanged();
	}

	/**
	 * Formats the gift_params_use string with info, where an empty value becomes "0". It then
	 * parses element 1 of the digits extracted from the result as an int and passes it, the size
	 * 36 and info.length() - 1 to setSpanTextSize. Any exception, such as fewer than two extracted
	 * parts or non-numeric text, leads to the catch. The catch formats the resource with whatever
	 * info holds at that point and sets it without spans.
	 */
	@SuppressLint("StringFormatInvalid")
	public void setUseNumText(TextView useNum, String info) {
		try {
			if (StringUtils.isEmpty(info)) {
				info = "0";
			}
			info = String.format(context.getResources().getString(R.string.gift_params_use), info);
			String[] spnum = TextViewUtils.extractDigits(info);
			int to = Integer.parseInt(spnum[1]);
			TextViewUtils.setSpanTextSize(useNum, info, 36, to, info.length() - 1);
		} catch(Exception e) {
			String content= String.format(context.getResources().getString(R.string.gift_params_use), info);
			LogUtil.debug("Exception=content==", content + "");
			useNum.setText(content);
		}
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
		// The position serves as the id, so ids shift when the list changes.
		return arg0;
	}

	@SuppressLint("StringFormatInvalid")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gift_lv, parent, false);
			holder = new ViewHolder(convertView);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The cast holds only while gift_item_layout sits inside a RelativeLayout in item_gift_lv.
		// Top margins are cleared only for positions above 2.
		RelativeLayout.LayoutParams params =
				(RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
		if(position > 2) {
			params.topMargin = 0;
		}
		holder.itemLayout.setLayoutParams(params);
		GiftListModel gift = giftList.get(position);
		// Only an isAlone of exactly "1" shows the single label; any other value shows the global
		// label. Both branches load the same image.
		if(gift.isAlone.equals("1")) {
			Glide.with(app.getApplicationContext()).
					asBitmap().
					load(gift.image).
					apply(glideOptions).
					into(holder.giftImage);
			holder.typeText.setText(context.getResources().getString(R.string.gift_params_single));
		} else {
			Glide.with(app.getApplicationContext()).
					asBitmap().
					load(gift.image).
					apply(glideOptions).
					into(holder.giftImage);
			holder.typeText.setText(context.getResources().getString(R.string.gift_params_global));
		}
		// An empty useNum is shown as 0 through setUseNumText.
		setUseNumText(holder.useNumText, gift.useNum);
		holder.priceText.setText(gift.goldNum + "");
		// Here the whole row triggers onItemClick. Listeners are rebuilt on each bind so the
		// position stays current, and they pass a null view.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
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
		public TextView     typeText;
		public TextView     useNumText;
		public CustomRoundAngleImageView giftImage;
		public TextView     priceText;
		public TextView     sendText;
		
		public ViewHolder(View rootView) {
			itemLayout = rootView.findViewById(R.id.gift_item_layout);
			typeText   = rootView.findViewById(R.id.gift_typeText);
			useNumText = rootView.findViewById(R.id.gift_useNumText);
			giftImage  = rootView.findViewById(R.id.gift_gv_item_img);
			priceText  = rootView.findViewById(R.id.gift_tv_price);
			sendText   = rootView.findViewById(R.id.goods_give_send);
			rootView.setTag(this);
		}
	}

	public interface GiftListListener {
		void onItemClick(View v, int position);
		void onSendClick(View v, int position);
	}
}
