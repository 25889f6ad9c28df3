/*
 * Shows the detail page of a purchasable store item and starts the buy flow for it. On creation it
 * reads the item id and title from the intent, fetches the item detail, parses it into a
 * GiftDetail and fills the title, price, HTML description, a looping header image pager and a
 * vertical list of detail images. Tapping buy fetches the signed-in user's profile: users whose
 * vip value is "0" get a prompt dialog, and everyone else gets an OrderBuyDialogFragment. Both
 * dialogs receive the shared handler, whose message codes drive navigation to orders, order
 * details, the wallet or rules pages. Every exit path funnels through a click on the back button.
 */
package com.view.mine.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.CustomClickListener;
import com.http.requstData.AnalysisJson;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.view.im.album.AlbumChatMoreImageActivity;
import com.view.mine.Intimacy.AccelerationRulesActivity;
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.mine.OrderActivity;
import com.syvaza.CircleIndicator;
import com.syvaza.LoopViewPager;

import app.chat.ImClient;
import app.chat.ImManager;
import app.chat.list.PromptDialog;
import app.gift.intimacy.GiftDetail;
import app.order.list.OrderFilter;
import app.ui.ToastUtil;
import app.user.UserSession;
import app.util.LogUtil;
import app.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderBuyActivity extends BaseActivity {

	@BindView(R.id.public_left_back_btn)
	public Button public_left_back_btn;
	@BindView(R.id.text_title_content)
	public TextView text_title_content;
	@BindView(R.id.no_data_liner)
	public LinearLayout no_data_liner;
	@BindView(R.id.nodata_imgView)
	public ImageView nodata_imgView;
	@BindView(R.id.nodataview_textview)
	public TextView nodataview_textview;


	@BindView(R.id.pagerHeader)
	public LoopViewPager pagerHeader;
	@BindView(R.id.ll_add_img)
	public LinearLayout ll_add_img;
	@BindView(R.id.ci)
	public CircleIndicator ci;
	@BindView(R.id.gold_intimacy_num_textView)
	public TextView gold_intimacy_num_textView;
	@BindView(R.id.gold_intimacy_gold_coin_textView)
	public TextView gold_intimacy_gold_coin_textView;
	@BindView(R.id.name_textView)
	public TextView name_textView;
	@BindView(R.id.gift_introduce_textView)
	public TextView gift_introduce_textView;

	@BindView(R.id.buy_btn)
	public Button buy_btn;

	/**
	 * Filled from intent extras in deaultDataInit, with defaults "chat", "0", "0" and "" when an
	 * extra is absent.
	 */
	public String viewSource;
	public String toId;
	public String storeId;
	public String storeName;
	public HeaderPagerAdapter headerAdapter;

	/**
	 * Stays null until the detail response parses successfully, and the buy flow refuses to open
	 * the purchase dialog while it is null.
	 */
	public GiftDetail detailData;
	/**
	 * Header picture URLs; bindDetailView appends to this list and hands it to the header adapter.
	 */
	public List<String> imageList = new ArrayList<>();
	public NetRequstAjaxCallBack detailCallback;
	/**
	 * A failed request and a failed parse both end the same way, with the no-data panel shown;
	 * only a parsed GiftDetail reaches bindDetailView.
	 */
	public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack detailListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
		@Override
		public void AjaxCallBack(boolean resultstate, String method, Object result) {
			dissMbProgress();
			if (resultstate) {
				LogUtil.debug("ff====", result.toString());
				AnalysisJson.getInstance().analysIntimacyStoreDetailDataJson(result.toString(), new AnalysisJson.AnalysisResult() {
					@Override
					public void status(boolean status, Object result) {
						if (status) {
							detailData = (GiftDetail) result;
							bindDetailView();
						} else {
							no_data_liner.setVisibility(View.VISIBLE);
						}
					}
				});
			} else {
				no_data_liner.setVisibility(View.VISIBLE);
			}
		}
	};

	public NetRequstAjaxCallBack userInfoCallback;
	/**
	 * The progress indicator is dismissed before the vip value is checked; a failed request shows
	 * the returned method string as a bottom toast.
	 */
	public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack userInfoListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
		@Override
		public void AjaxCallBack(boolean resultstate, String method, Object result) {
			dissMbProgress();
			if (resultstate) {
				PublicJsonObjList pojl = (PublicJsonObjList) result;
				if (pojl != null) {
					// The prompt is shown with state 20007, the same code that the handler turns
					// into navigation to OrderActivity.
					if (StringUtils.orDefault(pojl.vip, "0").equals("0")) {
						PromptDialog promptDialog = new PromptDialog(OrderBuyActivity.this, handler);
						promptDialog.show();
						promptDialog.showState(20007, mContext.getResources().getString(R.string.string_showSVIPMessage_vip));
					} else {
						// Returns without feedback if the detail never loaded, since the purchase
						// dialog needs detailData.
						if (detailData == null) {
							return;
						}
						OrderBuyDialogFragment bottomDialogFragment = new OrderBuyDialogFragment(handler, viewSource, toId, detailData);
						bottomDialogFragment.show(getSupportFragmentManager(), "bottomDialogFragment");
					}
				}
			} else {
				ToastUtil.showBottom(mContext, "" + method, 1);
			}
		}
	};

	/**
	 * Back clears the extras and returns RESULT_OK; buy starts the profile lookup that decides
	 * which dialog appears.
	 */
	public CustomClickListener clickListener = new CustomClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
				case R.id.public_left_back_btn:
					getExtraMap().clear();
					setAminStyle(1);
					backHistory(Activity.RESULT_OK, true, false, extraMap);
					break;
				case R.id.buy_btn:
					// The shared order filter's page index is reset to 0 before the purchase flow
					// starts.
					OrderFilter.pageIndex = 0;
					requestUserInfo(toId);

					break;
			}
		}

		@Override
		public void onFastClick(View v) {

		}
	};

	/**
	 * Reads the intent extras and builds detailCallback; requestDetail passes detailCallback's
	 * dataArrayCallback, so this must run before requestDetail.
	 */
	@Override
	public void deaultDataInit() {
		super.deaultDataInit();

		viewSource = getStringExtra("viewSource", "chat");
		toId = getStringExtra("toId", "0");
		storeId = getStringExtra("storeId", "0");
		storeName = getStringExtra("storeName", "");


		detailCallback = new NetRequstAjaxCallBack(mContext);
		detailCallback.setOnNetRequstAjaxCallBack(detailListener);
		// Paired with the unregister in onDestroy.
		ImClient.getInstance().register(this);
	}

	@Override
	public void initContentView(Bundle savedInstanceState) {
		super.initContentView(savedInstanceState);
		setContentView(R.layout.activity_order_buy);
		LinearLayout top_ll = findViewById(R.id.top_ll);
		cqNav.accTopViewsetStatusStyleResource(top_ll, R.drawable.default_top_bg);
		//设置颜色
		cqNav.setStatusBarFullTransparent();
		cqNav.setFitSystemWindow(false);
		getSwipeBackLayout().setSwipeEnabled(true, 0);
		//设置键盘状态
		setSoftInputMode();
		setStatus(true);

		// The bound fields are null until this call, so initView, showNoData and requestDetail
		// must come after it.
		ButterKnife.bind(this);

		initView();
		// Only sets the panel's icon and text; requestDetail and the detail callback decide when
		// the panel is visible.
		showNoData();
		requestDetail();
	}

	public final void initView() {
		text_title_content.setText(storeName);
		text_title_content.setVisibility(View.VISIBLE);

		public_left_back_btn.setOnClickListener(clickListener);
		buy_btn.setOnClickListener(clickListener);

		// The buy button appears only when the purchase switch is exactly "1"; any other value
		// hides it.
		if (acc.getPurchaseSwitch().equals("1")) {
			buy_btn.setVisibility(View.VISIBLE);
		} else {
			buy_btn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1010) {

		} else if (requestCode == 0) {
			// Example: if the result carries no "isFinish" extra, concatenation gives "null",
			// which does not equal "1", so the page stays open.
			String isFinish = "";
			if (data != null) {
				isFinish = isFinish + data.getStringExtra("isFinish");
			}
			if (data == null) {
				// With no result data, the page closes only when the shared filter flag is set,
				// and the flag is cleared first so it is consumed once.
				if (OrderFilter.filtered) {
					OrderFilter.filtered = false;
					public_left_back_btn.performClick();
				}
			} else if (isFinish.equals("1")) {
				public_left_back_btn.performClick();
			}
		}
	}

	@Override
	public void onDestroy() {
		ImClient.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The hardware back key reuses the back button's exit path and consumes the event.
			case KeyEvent.KEYCODE_BACK:
				public_left_back_btn.performClick();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives message codes from PromptDialog and OrderBuyDialogFragment, which are both
	 * constructed with this handler.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 20007:
					getExtraMap().clear();
					extraMap.put("type", "11");
					setAminStyle(1);
					skip_classView(OrderActivity.class, extraMap, false, 1008);
					break;
				// Runs an order search with the keyword and date range stored in the shared
				// OrderFilter.
				case 30004:
					ImClient.getInstance().searchOrders(OrderFilter.keyword, OrderFilter.beginDate,
							OrderFilter.endDate);
					break;
				case 30005:
					getExtraMap().clear();
					setAminStyle(1);
					skip_classView(OrderDatailsActivity.class, extraMap, true, -1);
					break;
				// Returns RESULT_OK without setting an animation style, unlike the other branches.
				case 300051://返回
					getExtraMap().clear();
					backHistory(Activity.RESULT_OK, true, false, extraMap);
					break;
				case 30006:
					getExtraMap().clear();
					setAminStyle(1);
					skip_classView(MyWalletActivity.class, extraMap, false, -1);
					break;
				case 30007: {
					getExtraMap().clear();
					setAminStyle(1);
					skip_classView(AccelerationRulesActivity.class, extraMap, false);
				}
				break;
				default:
					break;
			}

		}

	};


	/**
	 * A swipe-to-close gesture also goes through the back button's exit path.
	 */
	@Override
	public void swipFinishResult() {
		super.swipFinishResult();
		public_left_back_btn.performClick();
	}

	public void showNoData() {
		no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.bg_transparent));
		if (StringUtils.isNetworkAvailable(mContext)) {//有网络
			nodata_imgView.setImageResource(R.drawable.nodata_null_view_icon);
			nodataview_textview.setText(mContext.getResources().getString(R.string.nodata_null_string));
		} else {
			nodata_imgView.setImageResource(R.drawable.neterror_view_icon);
			nodataview_textview.setText(mContext.getResources().getString(R.string.neterror_string));
		}

	}

	/**
	 * Without a network the request is skipped and the panel prepared by showNoData is shown at
	 * once.
	 */
	public void requestDetail() {
		if (StringUtils.isNetworkAvailable(mContext)) {
			no_data_liner.setVisibility(View.GONE);
			showMbProgress(mContext.getResources().getString(R.string.loading));
			app.netRequst.getIntimacyRealDetail(storeId, detailCallback.dataArrayCallback);
		} else {
			no_data_liner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each page is inflated from item_header and loaded with Glide; the placeholder image also
	 * covers loading, null URLs and failures.
	 */
	public class HeaderPagerAdapter extends PagerAdapter {

		public List<String> images = new ArrayList<>();

		public RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.special_bg3)
				.fallback(R.drawable.special_bg3)
				.error(R.drawable.special_bg3);


		/**
		 * A null list becomes an empty one, so getCount returns 0 instead of failing.
		 */
		public void setImages(List<String> images) {
			this.images = images;
			if (images == null) {
				this.images = new ArrayList<>();
			}

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Tapping a page opens the full-screen album at that position, with the whole list
			// shared through ImManager and request code 1006.
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_header, null);
			ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);
			String images1 = images.get(position);
			Glide.with(mContext).load(images1).apply(options).into(iv_header);
			container.addView(view);
			iv_header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImManager.getInstance().setUidList(images);
					extraMap.put("style", 4);
					extraMap.put("image", images.get(position));
					extraMap.put("id", "" + position);
					extraMap.put("to", 0 );
					extraMap.put("isCanSwipe", "true");
					setAminStyle(1);
					skip_classView(AlbumChatMoreImageActivity.class, extraMap, false, 1006);
				}
			});
			return view;
		}
	}

	/**
	 * Texts are built with "" + value, so a null field displays as the word "null"; for example a
	 * null title shows "null" in name_textView.
	 */
	public void bindDetailView() {
		headerAdapter = new HeaderPagerAdapter();


		gold_intimacy_num_textView.setText("" + detailData.price);
		gold_intimacy_gold_coin_textView.setText("" + detailData.unit);


		name_textView.setText("" + detailData.title);
		// The description is rendered as HTML rather than as plain text.
		gift_introduce_textView.setText(Html.fromHtml("" + detailData.description));

		// Header pictures are appended to imageList; a null pictures list leaves the pager empty.
		ArrayList<String> header = detailData.pictures;
		if (header != null) {
			for (int i = 0; i < header.size(); i++) {
				imageList.add(header.get(i));
			}
		}
		headerAdapter.setImages(imageList);
		pagerHeader.setAdapter(headerAdapter);
		ci.setViewPager(pagerHeader);


		RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.special_bg3)
				.fallback(R.drawable.special_bg3)
				.error(R.drawable.special_bg3);

		List<String> images = detailData.detailImages;
		if (ll_add_img != null) {
			// The detail image list is cleared before it is rebuilt, so binding again does not
			// duplicate its images.
			ll_add_img.removeAllViews();
		}
		if (images != null) {
			for (int i = 0; i < images.size(); i++) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ImageView imageView = new ImageView(mContext);
				// Full width with adjustViewBounds lets each image keep its own aspect ratio in
				// the vertical list.
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setAdjustViewBounds(true);
				imageView.setLayoutParams(layoutParams);
				String images1 = images.get(i);
				// A copy of the loop index, because the click listener can capture only an
				// effectively final variable.
				int finalI = i;
				Glide.with(app.getApplicationContext()).load(images1).apply(options).into(imageView);
				ll_add_img.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImManager.getInstance().setUidList(images);
						extraMap.put("style", 4);
						extraMap.put("image", images.get(finalI));
						extraMap.put("id", "" + finalI);
						extraMap.put("to", 0 );
						extraMap.put("isCanSwipe", "true");
						setAminStyle(1);
						skip_classView(AlbumChatMoreImageActivity.class, extraMap, false, 1006);
					}
				});
			}
		}
	}

	// The VIP check is made on the signed-in user's own profile
	public void requestUserInfo(String uid) {
		showMbProgress();
		userInfoCallback = new NetRequstAjaxCallBack(mContext);
		userInfoCallback.setOnNetRequstAjaxCallBack(userInfoListener);
		NetRequst.getInstance().personInfoRequst(UserSession.getInstance().getUserId(), UserSession.getInstance().getUserId(), userInfoCallback.dataCallback);
	}

}
