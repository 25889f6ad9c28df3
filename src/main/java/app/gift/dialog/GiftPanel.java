/*
 * Runs the gift grid and the sending flow that follows a tap, using one Handler as the hub for
 * messages from the dialogs it opens. A gift tap shows GiftDetailDialog and a send tap shows
 * GiftCountDialog. Message 1002 then supplies the count and target id, sendGift issues
 * imShowSamesexRequst, and ajaxListener shows a PromptDialog in state 10010 with the total price.
 * Message 10010 posts shopGiftOtherSubmit through a PostRequst bound to the same handler, and
 * message 100 reads the response status and informs panelListener. selectedGift, sendId, goodsId
 * and giftCount carry over between these steps, so each step reads what an earlier one stored.
 */
package app.gift.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import app.chat.list.PromptDialog;
import app.dialog.LoadingDialog;
import app.ui.ToastUtil;
import app.common.util.StringUtils;
import app.user.UserSession;
import lib.json.JsonObjectWrapper;

import com.hd.chat.R;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.GiftListModel;
import com.toolkit.toolkit.json.CommonConvert;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;

import org.json.JSONException;

/**
 * 礼物面板
 */
@SuppressWarnings("all")
public class GiftPanel implements GiftGridAdapter.GiftGridListener {

	public Activity activity;
	public View contentView;
	public GridView gridView;
	public GiftGridAdapter gridAdapter;
	
	public GiftDetailDialog detailDialog;//详情对话
	public LoadingDialog toast;
	public NetRequstAjaxCallBack ajaxCallBack;
	public PostRequst postRequest;
	public PromptDialog loadingDialog;

	/**
	 * Null until setGiftList is called. Taps index into it, so it must hold the same list the grid
	 * shows.
	 */
	public ArrayList<GiftListModel> giftList;
	/**
	 * Set by each grid tap and read later by the price total, the success branch of message 100
	 * and message 130.
	 */
	public GiftListModel selectedGift;
	public GiftCountDialog sender;//赠送对话框
	
	public String sendId;
	public String goodsId;
	public String userName;
	public int giftCount;

	//礼物赠送状态
	public GiftStatusDialog sendCallbackHelper;
	
	public GiftPanel(View contentView, Activity activity) {
		this.contentView = contentView;
		this.activity = activity;
		this.ajaxCallBack = new NetRequstAjaxCallBack(activity);
		ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxListener);
		initGrid();
	}
	
	public void setSendId(String sendId) {
		this.sendId = sendId;
	}
	
	/**
	 * A single LoadingDialog is created on first use and reused for every later message.
	 */
	public void showLoading(String toast) {
		if(this.toast == null)
			this.toast = new LoadingDialog(activity, false);
		this.toast.showMessage(toast);
	}

	public void initGrid() {
		gridView = contentView.findViewById(R.id.gift_gv);
		gridAdapter = new GiftGridAdapter(activity);
		gridAdapter.setListener(this);
		// giftList is still null here, so the adapter starts with an empty list.
		gridAdapter.setGiftList(giftList);
		gridView.setAdapter(gridAdapter);
	}

	public GiftPanelListener panelListener;
	
	@Override
	public void onItemClick(View v, int position) {
		selectedGift = giftList.get(position);
		// The detail dialog is built once and rebound to each tapped gift.
		if(detailDialog == null)
			detailDialog = new GiftDetailDialog(activity, handler);
		detailDialog.bindGift(selectedGift);
		detailDialog.showDialog();
	}
	
	@Override
	public void onSendClick(View v, int position) {
		selectedGift = giftList.get(position);
		if(sender == null)
			sender = new GiftCountDialog(activity, handler);
		// goodsId is taken from the tapped gift and sent later by message 10010. The count dialog
		// is shown before its gift and data are set.
		goodsId = selectedGift.gid+"";
		sender.show();
		sender.setGift(selectedGift);
		sender.setData(sendId, selectedGift.name, selectedGift.image);
	}

	public void dismissLoading() {
		if(toast != null)
			toast.dismiss();
	}

	public void sendGift(String uid) {
		// The loading dialog shown here is dismissed at the start of ajaxListener.
		showLoading(activity.getResources().getString(R.string.requesting_data_waitting));
		NetRequst.getInstance().imShowSamesexRequst(uid, ajaxCallBack.callback);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1002:
				// arg1 carries the count and obj the id. A count of 0 shows a toast and returns
				// without a request, and with no network only a toast is shown.
				giftCount=msg.arg1;
				sendId=msg.obj.toString();
				if(giftCount==0){
					ToastUtil.showBottom(activity, "请选择礼物数量", 1);
					return;
				}
				if (StringUtils.isNetworkAvailable(activity)) {
					sendGift(sendId);
				} else {
					ToastUtil.showBottom(activity, activity.getString(R.string.setting_net_available),1);
				}
				break;
			case 100:
				dismissLoading();
				// Only an arg1 of 1 is parsed; otherwise the loading dialog just closes. A
				// JSONException is printed and nothing is shown.
				if(msg.arg1 == 1) {
					String responseText = msg.obj.toString();
					try {
						JsonObjectWrapper jsonObjWrapper = new JsonObjectWrapper(responseText);
						CommonConvert convert = new CommonConvert(jsonObjWrapper);
						int   	code     = convert.getInt("status");
						String  resultMsg= convert.getString("msg");
						if(code == 10000){
							userName=convert.getString("data");
							String imageUrl=selectedGift.image;
							if(panelListener!=null)
							panelListener.onGiftSent(userName, imageUrl,goodsId,String.valueOf(giftCount));
							// The status dialog is created once, with the sendId current at the
							// first success, and is reused afterwards.
							if (sendCallbackHelper==null) {
								sendCallbackHelper = new GiftStatusDialog(activity, sendId);
							}
							sendCallbackHelper.setStatus(1000);
							sendCallbackHelper.setHandler(handler);
							sendCallbackHelper.show();
						}else if (code==20042) {
							// Status 20042 reuses the prompt dialog if one exists, while 20007
							// always builds a new one.
							if (loadingDialog==null) {
								loadingDialog = new PromptDialog(activity, handler);
							}
							loadingDialog.show();
							loadingDialog.showState(20042,resultMsg);
						}else if(code==20007){
							loadingDialog = new PromptDialog(activity, handler);
							loadingDialog.show();
							loadingDialog.showState(20007,resultMsg);
						}else{
							// Any other status shows the server message, passed through
							// localizeError, as a toast.
							ToastUtil.showBottom(activity, ToastUtil.localizeError(activity, resultMsg), 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 10010://继续赠送
				if (!StringUtils.isNetworkAvailable(activity)) {
					ToastUtil.showBottom(activity, activity.getString(R.string.setting_net_available),1);
					return;
				}
				showLoading(activity.getResources().getString(R.string.requesting_data_waitting));
				// A new PostRequst bound to this handler is made for each submission. It sends the
				// current user id with the stored sendId, goodsId and giftCount.
				postRequest = new PostRequst(handler);
				postRequest.shopGiftOtherSubmit(
						UserSession.getInstance().getUserId(),
						sendId,
						goodsId,
						String.valueOf(giftCount));
				
				break;
			case 20007:
				if(panelListener!=null)panelListener.onStatus(20007);
				break;
			case 20042:
				if(panelListener!=null)panelListener.onStatus(20042);
				break;
			case 1000://数据刷新
				if(panelListener!=null)
					panelListener.onRefresh();
				break;
			case 130://打开赠送对话框
				// Unlike onSendClick, this always builds a new count dialog, replacing any earlier
				// one.
				sender = new GiftCountDialog(activity, handler);
				goodsId = selectedGift.gid + "";
				sender.show();
				sender.setGift(selectedGift);
				sender.setData(sendId, selectedGift.name, selectedGift.image);
				break;
			default:
				break;
			}
		}
	};
	
	public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

		@Override
		public void AjaxCallBack(boolean isSuccess, String content, Object netObject) {
			dismissLoading();
			// A failed request shows its content as a toast. On success, the name read from the
			// response goes into the prompt text.
			if(isSuccess) {
				String responseText = (String)netObject;
				try {
					String name = new JsonObjectWrapper(responseText).getString("name");
					loadingDialog = new PromptDialog(activity,handler);
					loadingDialog.show();
					// goldNum may be a decimal. For example, goldNum "20" with giftCount 3
					// gives 60, and "2.5" gives 7.5.
					String amount=new BigDecimal(selectedGift.goldNum).multiply(new BigDecimal(giftCount)).toPlainString();
					// replaceFirst fills the first "xxx" with the amount and the second with the
					// name. quoteReplacement keeps a $ or \ in the name from being read as a group
					// reference.
					String balanceContent= activity.getResources().getString(R.string.setting_send_gift_content)
							.replaceFirst("xxx", amount+"")
							.replaceFirst("xxx", Matcher.quoteReplacement(name+""));
					// The prompt opens in state 10010, the same code the handler uses to submit
					// the gift.
					loadingDialog.showState(10010, balanceContent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else
				ToastUtil.showBottom(activity, content, 1) ;
		}
	};

	public void setGiftList(ArrayList<GiftListModel> giftList) {
		this.giftList = giftList;
		// A null list is passed on as well; the adapter substitutes an empty list, so the grid is
		// cleared.
		gridAdapter.setGiftList(this.giftList);
	}
	
	public void setPanelListener(GiftPanelListener panelListener) {
		this.panelListener = panelListener;
	}

	public interface GiftPanelListener {
		/**
		 * onGiftSent receives the response's data string, the gift image, goodsId and the count as
		 * text. onStatus receives 20007 or 20042.
		 */
		void onGiftSent(String uid,String imageUrl,String goodsId,String giftCount);
		void onRefresh();
		public void onStatus(int status);

	}
}
