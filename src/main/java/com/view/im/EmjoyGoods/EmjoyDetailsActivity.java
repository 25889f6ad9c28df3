/*
 * Shows one emoticon pack from the shop, passed in through intent extras, and lets the user buy it
 * or give it to another user. deaultDataInit reads the extras, then initContentView binds the
 * views, and initView fills them and requests the pack's emoticons, which ajaxListener puts into
 * the grid. Buying and giving run through dialogs that share one Handler: the dialogs and the
 * submit request are built with it, and its cases check the chosen receiver, submit the purchase
 * or gift, and report the result. actionType records which flow is running and successFlag records
 * the last submit result, which the back button returns to the caller.
 */
package com.view.im.EmjoyGoods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.BaseActivity;
import com.dev.customv.view.CustomRoundAngleImageView;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.GiftListModel;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.MyWallet.MyWalletActivity;

import app.util.LogUtil;
import app.common.util.StringUtils;
import app.ui.ToastUtil;
import app.gift.dialog.GiftStatusDialog;
import app.gift.detail.GiftDialog;
import app.gift.dialog.GiftGridAdapter;
import app.chat.list.PromptDialog;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.regex.Matcher;

import org.json.JSONException;

public class EmjoyDetailsActivity extends BaseActivity {

	@BindView(R.id.public_left_back_btn)
	public Button public_left_back_btn;
	@BindView(R.id.text_title_content)
	public TextView text_title_content;
	@BindView(R.id.public_right_btn)
	public Button public_right_btn;
	
	@BindView(R.id.no_data_liner)
	public LinearLayout no_data_liner;
	@BindView(R.id.nodataview_textview)
	public TextView nodataview_textview;
	@BindView(R.id.nodata_imgView)
	public ImageView nodata_imgView;

	@BindView(R.id.gift_bg_imageView)
	public CustomRoundAngleImageView gift_bg_imageView;
	@BindView(R.id.giftName_textView)
	public TextView giftName_textView;
	@BindView(R.id.giftDis_textView)
	public TextView giftDis_textView;

	@BindView(R.id.btn_price_textView)
	public TextView btn_price_textView;
	@BindView(R.id.send_textView)
	public TextView send_textView;

	@BindView(R.id.get_textView)
	public TextView get_textView;
	@BindView(R.id.item_center_line)
	public View item_center_line;

	@BindView(R.id.define_sliding_recycler)
	public GridView define_sliding_recycler;

	public String goodsId, goodsName, price, imageUrl, goodsDesc, own;
	public RequestOptions options;

	public ArrayList<LoadDataModel> dataList;
	public GiftGridAdapter adapter;
	
	public GiftDialog buyPopup;

	public PromptDialog payDialog;
	public GiftStatusDialog tipDialog;
	public String targetUid;
	public PostRequst postRequst;

	@Override
	public void deaultDataInit() {
		super.deaultDataInit();
		// The callback is built here, before initView calls requestPackageDetails, since that
		// request passes ajaxCallBack.loadCallback.
		ajaxCallBack = new NetRequstAjaxCallBack(mContext);
		ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxListener);

		// Each extra has a default: a missing id gives "0" and the others give "", so a missing
		// own differs from "1" and the get button is shown.
		goodsId = getStringExtra("id", "0");
		goodsName = getStringExtra("name", "");
		price = getStringExtra("price", "");
		goodsDesc = getStringExtra("desc", "");
		imageUrl = getStringExtra("image", "");
		own = getStringExtra("own", "");

		// The loading image shows while the pack picture loads, when the URL is null and when
		// loading fails.
		options = new RequestOptions().placeholder(R.drawable.img_loading)
				.fallback(R.drawable.img_loading).error(R.drawable.img_loading);

		// The list starts empty and the same instance is refilled later by ajaxListener; initView
		// reads dataList, adapter and options, so this method must have run before
		// initContentView.
		dataList = new ArrayList<>();
		adapter = new GiftGridAdapter(mContext);
		// The grid holds the pack's emoticons; their send text gives the pack, as the send button does.
		adapter.setListener(new GiftGridAdapter.GiftGridListener() {
			@Override
			public void onItemClick(View v, int position) {
			}

			@Override
			public void onSendClick(View v, int position) {
				send_textView.performClick();
			}
		});

	}

	@Override
	public void initContentView(Bundle savedInstanceState) {
		super.initContentView(savedInstanceState);
		setContentView(R.layout.activity_emjoy_details);
		
		LinearLayout topbarLiner = (LinearLayout)findViewById(R.id.topbarLiner);
		cqNav.accTopViewsetStatusStyleResource(topbarLiner, R.drawable.default_status_bg);

		cqNav.setStatusBarFullTransparent();
		cqNav.setFitSystemWindow(false);
		getSwipeBackLayout().setSwipeEnabled(true, 0);
		setSoftInputMode();
		
		ButterKnife.bind(this);
		
		initView();
	}

	public NetRequstAjaxCallBack ajaxCallBack;
	public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
		@Override
		public void AjaxCallBack(boolean isSuccess, String message, Object dataObj) {
			// Progress is dismissed first so it closes on every outcome, including failure.
			dissMbProgress();
			if (isSuccess) {
				// This local dataList shadows the field, so the field is reached through
				// getDataList below.
				ArrayList dataList = (ArrayList)dataObj;
				if(dataList != null){
					if(dataList.size() == 0){
						no_data_liner.setVisibility(View.VISIBLE);
					}else{
						no_data_liner.setVisibility(View.GONE);
					}
					// The field list is cleared and refilled rather than replaced, and the adapter
					// gets a freshly converted copy; for example, a response of 3 emoticons hides
					// the empty view and puts 3 GiftListModel items in the grid.
					getDataList(EmjoyDetailsActivity.this).clear();
					getDataList(EmjoyDetailsActivity.this).addAll(dataList);
					getAdapter(EmjoyDetailsActivity.this).setGiftList(toGiftList(getDataList(EmjoyDetailsActivity.this)));
				}else{
					// A null list and a failed request both show the empty view but leave the
					// previous grid contents in place.
					no_data_liner.setVisibility(View.VISIBLE);
				}
			}else{
				no_data_liner.setVisibility(View.VISIBLE);
			}
		}
	};
	
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.public_left_back_btn:
					// The back result carries only the success flag: "1" if the last answered
					// submit returned status 10000, otherwise "0". Request code 10020 goes with it
					// to backHistory.
					setAminStyle(0);
					getExtraMap().clear();
					getExtraMap().put("success", getSuccessFlag(EmjoyDetailsActivity.this));
					backHistory(10020, true, false, getExtraMap());
					break;
				case R.id.send_textView:
					// Action 0 marks a gift. The GiftDialog is built once and reused. It gets the
					// handler, and handler case 1002 receives the chosen receiver.
					setActionType(EmjoyDetailsActivity.this, 0);
					if (getBuyPopup(EmjoyDetailsActivity.this) == null) {
						setBuyPopup(EmjoyDetailsActivity.this, new GiftDialog(EmjoyDetailsActivity.this,
								getHandler(EmjoyDetailsActivity.this)));
					}
					getBuyPopup(EmjoyDetailsActivity.this).show();
					// bindGiftInfo runs after show, giving the dialog this pack's price, id and
					// name with an empty first argument.
					getBuyPopup(EmjoyDetailsActivity.this).bindGiftInfo("", getPrice(EmjoyDetailsActivity.this),
							getGoodsId(EmjoyDetailsActivity.this), getGoodsName(EmjoyDetailsActivity.this));
					break;
				case R.id.get_textView:
					// An owned pack ("1") only shows a toast; for any other value the purchase
					// flow starts, and a new PromptDialog replaces any earlier one each time.
					if (getOwn(EmjoyDetailsActivity.this).equals("1")) {
						ToastUtil.showBottom(mContext, mContext.getString(R.string.emjoyshop_already), 1);
						return;
					}

					setActionType(EmjoyDetailsActivity.this, 1);
					setPayDialog(EmjoyDetailsActivity.this, new PromptDialog(EmjoyDetailsActivity.this,
							getHandler(EmjoyDetailsActivity.this)));
					getPayDialog(EmjoyDetailsActivity.this).show();
					String desc = mContext
							.getString(R.string.emjoyshop_buy_tips);
					// The first "xxx" in the tip text becomes the price: a text of "Buy for xxx
					// coins" with price 50 gives "Buy for 50 coins". State 10002 matches the
					// handler case that submits the purchase.
					desc = desc.replaceFirst("xxx", "" + getPrice(EmjoyDetailsActivity.this));
					getPayDialog(EmjoyDetailsActivity.this).showState(10002, desc);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Receives the answer to requestSameSex for the chosen receiver. On success the data is a JSON
	 * string whose "name" field fills the give-confirmation text; on failure the data holds the
	 * error code as text.
	 */
	public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxPayListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

		@Override
		public void AjaxCallBack(boolean isSuccess, String message,
				Object data) {
			dissMbProgress();
			if (isSuccess) {
				String roomId = (String) data;
				try {
					JsonObjectWrapper roomJson = new JsonObjectWrapper(roomId);
					String roomName = roomJson.getString("name");

					// A new confirmation dialog is built each time. State 10010 matches the
					// handler case that submits the gift to targetUid.
					setPayDialog(EmjoyDetailsActivity.this, new PromptDialog(EmjoyDetailsActivity.this,
							getHandler(EmjoyDetailsActivity.this)));
					getPayDialog(EmjoyDetailsActivity.this).show();
					String desc = mContext.getResources().getString(
							R.string.emjoyshop_send_tips);
					// The first "xxx" becomes the price and the next one the receiver's name: with
					// price 50 and name N, "xxx to xxx" becomes "50 to N". quoteReplacement keeps
					// any $ or \ in the name literal, since replaceFirst otherwise reads them as
					// group references.
					desc = desc.replaceFirst("xxx", "" + getPrice(EmjoyDetailsActivity.this));
					desc = desc.replaceFirst("xxx", Matcher.quoteReplacement("" + roomName));
					getPayDialog(EmjoyDetailsActivity.this).showState(10010, desc);
				} catch (JSONException e) {
					// A malformed body is only logged; no dialog appears, and the progress was
					// already closed above.
					e.printStackTrace();
				}

			} else {
				String errorCode = data.toString();
				LogUtil.d("errorCode===", "" + errorCode);
				// Code 20042 reuses the existing pay dialog if there is one and shows the server
				// message in it; any other code shows the message as a toast.
				if (errorCode.equals(String.valueOf(20042))) {
					// 金币不足
					if (getPayDialog(EmjoyDetailsActivity.this) == null) {
						setPayDialog(EmjoyDetailsActivity.this, new PromptDialog(EmjoyDetailsActivity.this,
								getHandler(EmjoyDetailsActivity.this)));
					}
					getPayDialog(EmjoyDetailsActivity.this).show();
					getPayDialog(EmjoyDetailsActivity.this).showState(20042, message);
				} else {
					ToastUtil.showBottom(mContext, message, 1);
				}
			}
		}
	};

	/**
	 * Shows progress until ajaxListener dismisses it; the request goes out with the current user's
	 * id and goodsId.
	 */
	public void requestPackageDetails() {
		showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
		app.netRequst.imEmotionPackageDetailsRequst(acc.getUserId(),goodsId,ajaxCallBack.loadCallback);
	}

	/**
	 * A new callback is made on each call and wired to ajaxPayListener, so its result goes to the
	 * give flow rather than to the grid.
	 */
	public void requestSameSex(String uid){
		showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
		NetRequstAjaxCallBack callBack = new NetRequstAjaxCallBack(mContext);
		callBack.setOnNetRequstAjaxCallBack(ajaxPayListener);
		NetRequst.getInstance().imShowSamesexRequst(uid,callBack.callback);
	}

	/**
	 * The image and text depend on connectivity at the moment of the call; initView calls it once,
	 * so they are not updated if the network changes later.
	 */
	public void updateNoDataView(){
		// no_data_liner 背景代码放在这
		no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		String desc = "";
		if (StringUtils.isNetworkConnected(mContext)) {
			nodata_imgView.setImageResource(R.drawable.icon_nodata_server);
			desc = mContext.getResources().getString(R.string.emptydata_tips);
		} else {
			nodata_imgView.setImageResource(R.drawable.network_off);
			desc = mContext.getResources().getString(R.string.no_network_tips);
		}
		nodataview_textview.setText(desc);
	}
	
	
	/**
	 * Fills the header from the extras, shows the still-empty grid and sets up the get button,
	 * then starts the emoticon request last, once every view that the callback touches is ready.
	 */
	public void initView() {
		text_title_content.setText(R.string.emjoyshop_giftsdetails_tips);
		text_title_content.setVisibility(View.VISIBLE);
		public_right_btn.setVisibility(View.GONE);
		updateNoDataView();
		
		public_left_back_btn.setOnClickListener(clickListener);
		send_textView.setOnClickListener(clickListener);
		get_textView.setOnClickListener(clickListener);

		Glide.with(app.getApplicationContext()).load(imageUrl).apply(options).into(gift_bg_imageView);
		giftName_textView.setText(goodsName);
		giftDis_textView.setText(goodsDesc);

		btn_price_textView.setText("" + price);

		adapter.setGiftList(toGiftList(dataList));
		define_sliding_recycler.setAdapter(adapter);

		// An owned pack hides the get button and item_center_line together.
		if (own.equals("1")) {
			item_center_line.setVisibility(View.GONE);
			get_textView.setVisibility(View.GONE);
		} else {
			get_textView.setVisibility(View.VISIBLE);
			item_center_line.setVisibility(View.VISIBLE);
		}
		requestPackageDetails();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through the back button so it returns the same result as a tap;
		// swipFinishResult does the same for a swipe.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			public_left_back_btn.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void swipFinishResult() {
		super.swipFinishResult();
		public_left_back_btn.performClick();
	}

	/**
	 * actionType picks which status dialog case 100 shows; each submit case sets it just before
	 * submitting.
	 */
	public int actionType = 0;
	/**
	 * Starts at "0" and is overwritten by every answered submit, so it reflects only the last one.
	 */
	public String successFlag = "0";
	// 0 赠送 1 购买

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100: // 提交结果
				dissMbProgress();
				// Only arg1 == 1 is parsed; any other value just closes the progress. The body is
				// JSON with an int status and a msg text.
				if (msg.arg1 == 1) {
					String resCode = msg.obj.toString();
					try {
						JsonObjectWrapper body = new JsonObjectWrapper(resCode);
						CommonConvert json = new CommonConvert(body);
						
						int status = json.getInt("status");
						String msgText = json.getString("msg");
						
						// Status 10000 sets the flag to "1" and shows the reused GiftStatusDialog
						// with status 2 after a purchase and status 1 after a gift.
						if(status == 10000){
							setSuccessFlag(EmjoyDetailsActivity.this, "1");
							if (getActionType(EmjoyDetailsActivity.this) == 1) {
								if (getTipDialog(EmjoyDetailsActivity.this) == null) {
									setTipDialog(EmjoyDetailsActivity.this, new GiftStatusDialog(EmjoyDetailsActivity.this,""));
								}
								getTipDialog(EmjoyDetailsActivity.this).setStatus(2);
								getTipDialog(EmjoyDetailsActivity.this).show();
							}else{
								if (getTipDialog(EmjoyDetailsActivity.this) == null) {
									setTipDialog(EmjoyDetailsActivity.this, new GiftStatusDialog(EmjoyDetailsActivity.this,""));
								}
								getTipDialog(EmjoyDetailsActivity.this).setStatus(1);
								getTipDialog(EmjoyDetailsActivity.this).show();
							}
						}else{
							// Any other status sets the flag back to "0"; 20042 shows msg in the
							// pay dialog, and any other status shows it as a toast.
							setSuccessFlag(EmjoyDetailsActivity.this, "0");
							if (status == 20042) {
								if (getPayDialog(EmjoyDetailsActivity.this) == null) {
									setPayDialog(EmjoyDetailsActivity.this, new PromptDialog(EmjoyDetailsActivity.this,
											getHandler(EmjoyDetailsActivity.this)));
								}
								// 金币不足
								getPayDialog(EmjoyDetailsActivity.this).show();
								getPayDialog(EmjoyDetailsActivity.this).showState(status, msgText);
							} else {
								ToastUtil.showBottom(mContext, msgText, 1);
							}
					
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 1002: { // 选中赠送对象
				// msg.obj holds the receiver's uid, which is stored before the check so that case
				// 10010 can send the gift to it.
				setTargetUid(EmjoyDetailsActivity.this, msg.obj.toString());
				requestSameSex(getTargetUid(EmjoyDetailsActivity.this));
			}
				break;
			case 10010: { // 确认赠送
				showMbProgress(mContext.getString(R.string.data_requst_tips));
				// The PostRequst is created once with this handler and reused for both the gift
				// and the purchase submit.
				if (getPostRequst(EmjoyDetailsActivity.this) == null) {
					setPostRequst(EmjoyDetailsActivity.this, new PostRequst(getHandler(EmjoyDetailsActivity.this)));
				}
				// actionType is set again here because the get button may have set it to 1 after
				// the send button was pressed.
				setActionType(EmjoyDetailsActivity.this, 0);
				getPostRequst(EmjoyDetailsActivity.this).emotionGiveSubmit(goodsId + "", acc.getUserId(),
						getTargetUid(EmjoyDetailsActivity.this)); // 发送
			}
				break;
			case 20042: {
				Class<MyWalletActivity> mapClass = MyWalletActivity.class;
				skip_classView(mapClass, extraMap, false, -1);
				break;
			}
			case 10002: { // 确认购买
				showMbProgress(mContext.getString(R.string.data_requst_tips));

				if (getPostRequst(EmjoyDetailsActivity.this) == null) {
					setPostRequst(EmjoyDetailsActivity.this, new PostRequst(getHandler(EmjoyDetailsActivity.this)));
				}
				// actionType 1 makes case 100 show status 2 on success.
				setActionType(EmjoyDetailsActivity.this, 1);
				getPostRequst(EmjoyDetailsActivity.this).emotionBuySubmit(acc.getUserId(), goodsId + "");
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * These static accessors take the activity as an argument and are used from its listeners and
	 * handler; each setter returns the value it assigned.
	 */
	public static PromptDialog getPayDialog(EmjoyDetailsActivity t) {
		return t.payDialog;
	}

	public static PromptDialog setPayDialog(EmjoyDetailsActivity t, PromptDialog o) {
		return t.payDialog = o;
	}


	public static Handler getHandler(EmjoyDetailsActivity t) {
		return t.handler;
	}

	public static GiftDialog getBuyPopup(EmjoyDetailsActivity t) {
		return t.buyPopup;
	}

	public static GiftDialog setBuyPopup(EmjoyDetailsActivity t, GiftDialog o) {
		return t.buyPopup = o;
	}

	public static String getGoodsName(EmjoyDetailsActivity t) {
		return t.goodsName;
	}

	public static String getImageUrl(EmjoyDetailsActivity t) {
		return t.imageUrl;
	}

	public static String getOwn(EmjoyDetailsActivity t) {
		return t.own;
	}

	public static ArrayList getDataList(EmjoyDetailsActivity t) {
		return t.dataList;
	}

	public static GiftGridAdapter getAdapter(EmjoyDetailsActivity t) {
		return t.adapter;
	}

	public static String getPrice(EmjoyDetailsActivity t) {
		return t.price;
	}

	public static GiftStatusDialog getTipDialog(EmjoyDetailsActivity t) {
		return t.tipDialog;
	}

	public static GiftStatusDialog setTipDialog(EmjoyDetailsActivity t,
			GiftStatusDialog o) {
		return t.tipDialog = o;
	}

	public static String getSuccessFlag(EmjoyDetailsActivity t) {
		return t.successFlag;
	}

	public static String setSuccessFlag(EmjoyDetailsActivity t, String o) {
		return t.successFlag = o;
	}

	public static int getActionType(EmjoyDetailsActivity t) {
		return t.actionType;
	}

	public static int setActionType(EmjoyDetailsActivity t, int o) {
		return t.actionType = o;
	}

	public static String getTargetUid(EmjoyDetailsActivity t) {
		return t.targetUid;
	}

	public static String setTargetUid(EmjoyDetailsActivity t, String o) {
		return t.targetUid = o;
	}

	public static PostRequst getPostRequst(EmjoyDetailsActivity t) {
		return t.postRequst;
	}

	public static PostRequst setPostRequst(EmjoyDetailsActivity t,
			PostRequst o) {
		return t.postRequst = o;
	}

	public static String getGoodsId(EmjoyDetailsActivity t) {
		return t.goodsId;
	}

	/** The pack's emoticons as the gift grid shows them: image and name, no price of their own. */
	public static ArrayList<GiftListModel> toGiftList(ArrayList<LoadDataModel> emoticons) {
		// Ids, names and images are copied into new items in the same order; an empty input gives
		// an empty list, and a null input throws NullPointerException at the loop.
		ArrayList<GiftListModel> items = new ArrayList<GiftListModel>();
		for (LoadDataModel emoticon : emoticons) {
			GiftListModel item = new GiftListModel();
			item.gid = emoticon.id;
			item.name = emoticon.name;
			item.image = emoticon.image;
			item.goldNum = "";
			items.add(item);
		}
		return items;
	}

}
