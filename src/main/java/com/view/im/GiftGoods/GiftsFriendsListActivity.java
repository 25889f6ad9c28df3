/*
 * Lists the user's recent chat partners, read from the local IM database and sorted newest first,
 * so the user can pick who receives a gift, a photo or an intimacy gift. A tapped row is routed by
 * viewSource: some sources load the partner's profile and open a chat, intimacyGift sources build
 * a price confirmation, and the rest fetch the partner's name and show a payment prompt. Every
 * request posts its reply to the shared handler as message 100, which reads it according to the
 * state field. Dialog buttons post their codes back to the same handler, which then starts the
 * next request or navigates. Every exit path clicks public_left_back_btn.
 */
package com.view.im.GiftGoods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZenraVo.IMMessage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.LzBaseAdapter;
import com.dev.customv.view.CustomListView;
import com.dev.customv.view.RoundImageView;
import com.dev.shimmer.textview.ShimmerTextView;
import com.http.requstData.NetRequst;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.Intimacy.AccelerationRulesActivity;
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.mine.OrderActivity;

import app.user.UserSession;
import app.chat.ChatExtraBuilder;
import app.chat.ImClient;
import app.chat.ImManager;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.gift.detail.GiftErrorDialog;
import app.chat.input.ChatHelper;
import app.gift.dialog.page.ActivityTracker;
import app.gift.dialog.GiftStatusDialog;
import app.order.list.OrderFilter;
import app.chat.list.PromptDialog;
import lib.json.JsonObjectWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONException;

//赠送发消息好友选择界面
public class GiftsFriendsListActivity extends BaseActivity {

	/**
	 * Holds the most recent prompt dialog. Most paths replace it with a new instance, but the
	 * 20042 branch of showErrorTip reuses the existing one.
	 */
	public PromptDialog dialog;
	/**
	 * Built with the shared handler, so its replies arrive as message 100. The intimacy steps
	 * recreate it, while the gift-purchase cases reuse it if it already exists.
	 */
	public PostRequst postRequest;
	public GiftStatusDialog giftSender;
	/**
	 * Set by nameListener. showPayDialog does nothing while it is empty.
	 */
	public String userName;
	public GiftErrorDialog giftErrorDialog;
	public GiftAdapter adapter;
	/**
	 * The adapter holds this same list, so a row position maps directly to an index here.
	 */
	public List<IMMessage> messages;
	public String giftId;// 礼物id
	public String image;
	public String intimacy;
	/**
	 * Unit gold price kept as a string. showPayDialog parses it as a double and onUserInfo parses
	 * it as a BigDecimal.
	 */
	public String goldNum;
	/**
	 * Parsed with Integer.parseInt wherever totals are computed, so a non-numeric value throws at
	 * that point.
	 */
	public String giftCount;// 礼物数量
	// 礼物赠送方式
	public String giftAttributes;
	/**
	 * Created in deaultDataInit and wired to nameListener. checkSameSex passes its callback to the
	 * request.
	 */
	public NetRequstAjaxCallBack showCallBack;
	// 当前赠送对象的用户id
	public String targetUserId;

	@BindView(R.id.no_data_liner)
	public LinearLayout no_data_liner;

	@BindView(R.id.nodata_imgView)
	public ImageView nodata_imgView;

	@BindView(R.id.nodataview_textview)
	public TextView nodata_textView;

	/**
	 * Computed in onUserInfo and read later by handler case 30012 and by the state 1 confirmation
	 * step. They stay null until onUserInfo has run.
	 */
	public String totalPrice;
	public String totalGold;

	@BindView(R.id.public_left_back_btn)
	public Button public_left_back_btn;
	@BindView(R.id.public_right_btn)
	public Button public_right_btn;

	public NetRequstAjaxCallBack personCallBack;
	/**
	 * The uid chosen in loadUserInfo, later handed to saveVisitorAndFinish as the chat target.
	 */
	public String selectedUserId;

	@BindView(R.id.text_title_content)
	public TextView text_title_content;

	// 用户id
	public String uid;
	// 用户昵称名字
	public String name;

	@BindView(R.id.visitor_listView)
	public CustomListView visitor_listView;

	// 性别
	public String sex;
	// 头像
	public String avatar;
	public String role;
	// 年龄
	public String age;

	/**
	 * Selects click routing, how replies are read, the text of the payment prompt and how errors
	 * are shown. The code compares it with "gift", "myAlbum", "chatting", "intimacyGift" and
	 * "intimacyRealGift".
	 */
	public String viewSource = "gift";
	public String isAlone = "";
	/**
	 * Passed together with isAlone to GiftErrorDialog.showStatus when a non-gift source reports
	 * status 0 or 404.
	 */
	public String useNum = "0";

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// The index is position minus one, so the row at position 1 maps to messages.get(0).
			IMMessage msgBean = (IMMessage) messages.get(position - 1);
			if (msgBean == null) {
				return;
			}

			ChatExtraBuilder.getInstance().updatePeerFromMessage(msgBean);
			ChatExtraBuilder.PeerInfo peerInfo = ChatExtraBuilder.getInstance().parsePeerInfo(msgBean);

			if (peerInfo == null) {
				return;
			}
			// myAlbum and chatting load the profile and open a chat through userInfoListener.
			// intimacyGift depends on giftAttributes. Every other source goes through the name
			// request and the payment prompt.
			if (viewSource.equals("myAlbum") || viewSource.equals("chatting")) {

				loadUserInfo(peerInfo.getUid());

			} else if (viewSource.equals("intimacyGift")) {
				// Attributes "3" and "4" set the order page (0 or 1) and hand the uid and type
				// straight to ChatHelper without any request. Any other attribute loads the
				// profile, which leads to the confirmation in onUserInfo.
				if (giftAttributes.equals("3")) {
					OrderFilter.pageIndex = 0;
					ChatHelper.getInstance().setUserAndType(peerInfo.getUid(), "3");
				} else if (giftAttributes.equals("4")) {
					OrderFilter.pageIndex = 1;
					ChatHelper.getInstance().setUserAndType(peerInfo.getUid(), "4");
				} else {
					OrderFilter.pageIndex = 0;
					loadUserInfo(peerInfo.getUid());
				}

			} else {
				checkSameSex(peerInfo.getUid());
			}

		}
	};

	/**
	 * 获取对方个人资料后的处理
	 */
	public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack userInfoListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

		// For intimacyGift the profile feeds the confirmation dialog. Otherwise a partner of the
		// same sex as the current account is rejected with a toast, and an opposite-sex partner is
		// saved and a chat is opened.
		@Override
		public void AjaxCallBack(boolean isflag, String code, Object object) {
			dissMbProgress();
			if (isflag) {
				PublicJsonObjList objInfo = (PublicJsonObjList) object;
				if (objInfo != null) {
					if (viewSource.equals("intimacyGift")) {
						handleIntimacyUserInfo(objInfo);
					} else {
						if (objInfo.sex.equals(acc.getSex())) {
							ToastUtil.showBottom(mContext, "照片只能发送给异性哦！", 1);
						} else {
							// A vip value of "2" maps to a vip flag of 1 and anything else maps to
							// 0. The flag is passed on to openChat.
							if (objInfo.vip.equals("2")) {
								saveVisitorAndFinish(objInfo, 1, selectedUserId);
							} else {
								saveVisitorAndFinish(objInfo, 0, selectedUserId);
							}
						}

					}

				}
			} else {
				ToastUtil.showBottom(mContext, "" + code, 1);// 显示错误码
			}
		}
	};

	//赠送礼物前获取对方的名字
	public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack nameListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {

		// Reads "name" from the raw JSON string and then shows the payment prompt. A parse failure
		// is only printed, so no prompt appears.
		@Override
		public void AjaxCallBack(boolean isflag, String code, Object object) {
			dissMbProgress();
			if (isflag) {
				String objInfo = (String) object;
				try {
					JsonObjectWrapper wrapper = new JsonObjectWrapper(objInfo);
					userName = wrapper.getString("name");
					showPayDialog();

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastUtil.showBottom(mContext, code, 1);// 显示错误码
			}
		}
	};

	// 0: 礼物赠送, 1: 亲密度赠送, 2: 确认赠送
	public int state = 0;

	/**
	 * Single dispatch point for network replies (what 100) and for the button codes posted by
	 * PromptDialog, GiftErrorDialog and GiftStatusDialog.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:// 取消数据加载
				dissMbProgress();
				// arg1 of 1 means a response body is present. Any other value shows the generic
				// 404 tip.
				if (msg.arg1 == 1) {
					String response = msg.obj.toString();
					try {
						JsonObjectWrapper obj = new JsonObjectWrapper(response);
						CommonConvert json = new CommonConvert(obj);
						int status = json.getInt("status");
						String msg_str = json.getString("msg");
						if (state == 0) {

							// On status 10000 from the gift source, the reply's data is stored as
							// the receiver and the gift image is sent as a chat message. A status
							// dialog is then shown with code 1000 and this handler, and case 1000
							// here leaves the screen.
							if (status == 10000) {
								if (viewSource.equals("gift")) {
									String data = json.getString("data");

									saveUserInfo(data, image, giftId, String.valueOf(giftCount));

									// Created once and reused for later sends to the same screen.
									if (giftSender == null) {
										giftSender = new GiftStatusDialog(GiftsFriendsListActivity.this, targetUserId);
									}

									giftSender.setStatus(1000);
									giftSender.setHandler(handler);
									giftSender.show();
								} else {
									LogUtil.debug("data==========", "=" + json.getString("data"));
									// For a non-gift source, status 0 makes showErrorTip show the
									// status dialog with isAlone and useNum.
									showErrorTip(0, msg_str);
								}

							} else if (status == 20042) {
								// The prompts for 20042 and 20007 return those same codes through
								// the handler, leading to the wallet and the order list
								// respectively.
								showErrorTip(20042, msg_str);
							} else if (status == 20007) {
								showErrorTip(20007, msg_str);
							} else {
								ToastUtil.showBottom(mContext, ToastUtil.localizeError(mContext, msg_str), 1);
							}
						} else if (state == 1) {

							//赠送礼物送亲密度

							LogUtil.debug("9090=====", status + "===" + json.getString("data"));
							String data = json.getString("data");
							if (status == 10000) {
								String returnName = image;

								// When the current user's sex is "1", attribute "1" shows a plain
								// success message. Attribute "2" reads view_num for the card
								// message. Any other attribute shows nothing.
								if (UserSession.getInstance().getSex().equals("1")) {
									switch (giftAttributes) {
									case "1":
										showDialogMessage(30010,
												mContext.getResources().getString(R.string.intimacy_give_success));
										break;
									case "2":
										JsonObjectWrapper data_obj = new JsonObjectWrapper(data);
										CommonConvert data_json = new CommonConvert(data_obj);
										String view_num = data_json.getString("view_num");// 次数

										// Fills the card template with a fixed "1" and the view
										// count; for example, a view_num of "5" gives ("1", "5").
										String string_format = String.format(
												mContext.getResources().getString(R.string.my_prop_success_exclusive_card), "1", "" + view_num);

										showDialogMessage(30014, string_format);

										break;
									default:
										break;
									}
								} else {

									// An empty data field counts as a finished give. The return
									// ends handleMessage before any JSON parsing.
									if (StringUtils.isEmpty(data)) {
										showDialogMessage(30010,
												mContext.getResources().getString(R.string.intimacy_give_success));
										return;
									}
									JsonObjectWrapper data_obj = new JsonObjectWrapper(data);
									CommonConvert data_json = new CommonConvert(data_obj);
									String is_auth = data_json.getString("is_auth");
									String consume_flow_id = data_json.getString("consume_flow_id");

									// When is_auth is "1", the give needs a second confirmation
									// request that carries consume_flow_id. state becomes 2 so
									// that its reply is read by the confirmation branch.
									if (is_auth.equals("1")) {

										// 赠送经过初步认证，并向服务器提交信息进行再一次确认
										showMbProgress();
										state = 2;
										postRequest = new PostRequst(handler);

										String giftIdStr = "" + giftId;
										String giftCountStr = "" + giftCount;

										String totalPriceStr = totalPrice;
										String totalGoldStr = totalGold;
										String extraJson = ChatExtraBuilder.getInstance().buildGiftSendExtraJson(giftIdStr, giftAttributes, giftCountStr, totalPriceStr, consume_flow_id, "1");

										postRequest.intimacyCheckVirtualGive(targetUserId, totalPrice, extraJson);

									} else {
										showDialogMessage(30010,
												mContext.getResources().getString(R.string.intimacy_give_success));
									}
								}

							} else if (status == 10003) {
								String explain = "";
								JsonObjectWrapper dataObj = new JsonObjectWrapper(data);
								explain = dataObj.getString("explain");

								dialog = new PromptDialog(GiftsFriendsListActivity.this, handler);
								dialog.show();
								dialog.showState(30007, explain);
							} else if (status == 20042) {
								dialog = new PromptDialog(GiftsFriendsListActivity.this, handler);
								dialog.show();
								dialog.showState(20042, msg_str);
							} else if (status == 20007) {
								dialog = new PromptDialog(GiftsFriendsListActivity.this, handler);
								dialog.show();
								dialog.showState(20007, msg_str);
							} else if (status == 30011) {
								String explain = "";
								JsonObjectWrapper dataObj = new JsonObjectWrapper(data);
								explain = dataObj.getString("explain");

								dialog = new PromptDialog(GiftsFriendsListActivity.this, handler);
								dialog.show();
								dialog.showState(30011, explain);
							} else if (status == 30010) {
								String explain = "";
								JsonObjectWrapper dataObj = new JsonObjectWrapper(data);
								explain = dataObj.getString("explain");

								dialog = new PromptDialog(GiftsFriendsListActivity.this, handler);
								dialog.show();
								dialog.showState(30006, explain);
							} else {
								ToastUtil.showBottom(GiftsFriendsListActivity.this, ToastUtil.localizeError(GiftsFriendsListActivity.this, msg_str), 1);
							}

							//赠送礼物送亲密度结束
						} else if (state == 2) {
							// 确认赠送

							LogUtil.debug("9090=====", status + "==1=" + json.getString("data"));

							if (status == 10000) {
								showDialogMessage(30013, mContext.getResources().getString(R.string.intimacy_auto_success_tips));
							} else {
								ToastUtil.showBottom(GiftsFriendsListActivity.this, "" + msg_str, 1);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						showErrorTip(404, "");
					} catch (Exception e1) {
						e1.printStackTrace();
						showErrorTip(404, "");
					}
				} else {
					showErrorTip(404, "");
				}
				break;
			// Both error codes re-show the payment prompt so the user can try again.
			case 400:
			case 404:
				showPayDialog();
				break;
			case 1000:
				public_left_back_btn.performClick();
				break;
			// The user confirmed the gift payment, so the gift purchase is submitted and its reply
			// is read in state 0.
			case 10010: {// 继续支付
				showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
				state = 0;
				if (postRequest == null) {
					postRequest = new PostRequst(handler);
				}

				// Rebinding the handler guarantees that a reused request object still reports to
				// this handler.
				postRequest.setHandler(handler);
				postRequest.shopGiftOtherSubmit(UserSession.getInstance().getUid(), targetUserId, giftId,
						String.valueOf(giftCount));
				break;
			}
			// Opens the order list with type "11" for request code 1008.
			case 20007: {
				getExtraMap().put("type", "11");
				skip_classView(OrderActivity.class, getExtraMap(), false, 1008);
			}
			break;
			// Opens the wallet with request code 1010. onActivityResult then shows the payment
			// prompt again on return.
			case 20042: {// 去充值
				getExtraMap().clear();
				setAminStyle(1);
				skip_classView(MyWalletActivity.class, extraMap, false, 1010);
			}
			break;
			// Confirmation for the prop-card purchase prompt shown by the else branch of
			// showPayDialog.
			case 20094: {
				showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
				state = 0;

				if (postRequest == null) {
					postRequest = new PostRequst(handler);
				}

				postRequest.shopGiftCardBuy(targetUserId, giftId);
			}
				break;
			// Confirmation of a real-gift order. Its keyword was set to targetUserId in
			// showPayDialog.
			case 30004: {
				ImClient.getInstance().setOrderFilter(OrderFilter.keyword, OrderFilter.beginDate, OrderFilter.endDate);
				break;
			}
			// Opens the wallet without a request code, so nothing happens on return.
			case 30006:
				getExtraMap().clear();
				setAminStyle(1);
				skip_classView(MyWalletActivity.class, extraMap, false);
				break;
			case 30007:
				getExtraMap().clear();
				setAminStyle(1);
				skip_classView(AccelerationRulesActivity.class, extraMap, false);
				break;
			// These success codes all leave the screen.
			case 30010:
			case 30013:
			case 30014:
				public_left_back_btn.performClick();
				break;
			// The user accepted the intimacy confirmation built in onUserInfo. When offline, only
			// a toast is shown and nothing is sent.
			case 30012:// 确认赠送亲密度
				if (!StringUtils.isNetworkConnected(mContext)) {
					ToastUtil.showBottom(mContext, mContext.getString(R.string.network_nouse_tips), 1);
					return;
				}

				// Swaps "1" and "2" so that the partner's sex is sent. Any other value is sent
				// unchanged.
				String sexMy = UserSession.getInstance().getSex();
				if (sexMy.equals("1")) {
					sexMy = "2";
				} else if (sexMy.equals("2")) {
					sexMy = "1";
				}
				String giftIdStrInfo = "" + giftId;
				String giftCountStrInfo = "" + giftCount;
				String totalPriceStrInfo = totalPrice;
				String totalGoldStrInfo = totalGold;
				// The consume flow id is "0" on this first request. The is_auth step later resends
				// with the id returned by the server.
				String extraJsonInfo = ChatExtraBuilder.getInstance().buildGiftSendExtraJson(giftIdStrInfo, giftAttributes, giftCountStrInfo, totalPriceStrInfo, "0", "1");
				showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));

				state = 1;
				postRequest = new PostRequst(handler);

				postRequest.intimacyFictitiousGive(targetUserId, sexMy, giftIdStrInfo, giftAttributes, giftCountStrInfo, totalPriceStrInfo, totalGoldStrInfo, extraJsonInfo);

				break;

			default:
				break;
			}
		}

	};

	/**
	 * Returns with viewSource and isFinish "0" in the extras. The back key, the swipe gesture, the
	 * delayed finish and the success codes all go through this click.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.public_left_back_btn) {
				getExtraMap().clear();
				extraMap.put("viewSource", viewSource + "");
				extraMap.put("isFinish", "0");
				backHistory(0, true, false, extraMap);
			}
		}
	};

	/**
	 * Sorts the list in place, newest first, by comparing each position with every later one and
	 * swapping when the later msgTime is larger; an empty time counts as 0. For example, times 5,
	 * 9, 7 become 9, 5, 7 and then 9, 7, 5. The same list object is returned. If a time is not
	 * numeric, the catch returns the list in the partial order reached so far.
	 */
	public static List<IMMessage> sortByTime(List<IMMessage> allChatRoomList) {
		try {
			List<IMMessage> list = new ArrayList<>();
			IMMessage temp = null;
			for (int i = 0, len = allChatRoomList.size(); i < len; i++) {
				for (int j = i + 1; j < len; j++) {

					String time1 = allChatRoomList.get(i).getMsgTime();
					String time2 = allChatRoomList.get(j).getMsgTime();

					if (StringUtils.isEmpty(time1)) {
						time1 = "0";
					}

					if (StringUtils.isEmpty(time2)) {
						time2 = "0";
					}

					if (Long.parseLong(time1) < Long.parseLong(time2)) {
						temp = allChatRoomList.get(i);
						allChatRoomList.set(i, allChatRoomList.get(j));
						allChatRoomList.set(j, temp);
					}
				}

			}
			return allChatRoomList;

		} catch (Exception e) {
		}

		return allChatRoomList;

	}

	/**
	 * Nothing is shown until userName has been fetched. For the gift source, the first "xxx"
	 * becomes goldNum × giftCount as a double (for example, "10" and "3" give 30.0) and the second
	 * becomes the name. quoteReplacement keeps "$" or "\" in a name from being read as a group
	 * reference.
	 */
	public void showPayDialog() {
		if (StringUtils.isEmpty(userName)) {
			return;
		}
		if (viewSource.equals("gift")) {
			dialog = new PromptDialog(this, handler);
			dialog.show();
			String string = mContext.getResources().getString(R.string.stock_gifts_send_tips)
					.replaceFirst("xxx", "" + Double.parseDouble(goldNum) * Integer.parseInt(giftCount))
					.replaceFirst("xxx", Matcher.quoteReplacement("" + userName));
			dialog.showState(10010, string);
		} else if (viewSource.equals("intimacyRealGift")) {
			PromptDialog realGiftDialog = new PromptDialog(this, handler);
			realGiftDialog.show();
			OrderFilter.keyword = targetUserId;
			realGiftDialog.showState(30004,
					mContext.getResources().getString(R.string.order_buy_dialog_order).replaceFirst("xx", "" + OrderFilter.totalIntimacy)
							.replaceFirst("xx", "" + OrderFilter.totalGold).replaceFirst("xxx", Matcher.quoteReplacement(userName)));
		} else {
			// Any other source is offered a prop purchase at goldNum, confirmed through code
			// 20094.
			dialog = new PromptDialog(this, handler);
			dialog.show();
			String string = String.format(mContext.getResources().getString(R.string.my_prop_surebuy), "" + goldNum, userName);
			dialog.showState(20094, string);
		}
	}

	/**
	 * Picks the empty-list or offline artwork from the connection state at the moment it is
	 * called; it is not updated later.
	 */
	public void initNoDataView() {
		no_data_liner.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		if (StringUtils.isNetworkConnected(mContext)) {
			nodata_imgView.setImageResource(R.drawable.data_empty);
			nodata_textView.setText(mContext.getResources().getString(R.string.emptydata_tips));
		} else {
			nodata_imgView.setImageResource(R.drawable.network_off);
			nodata_textView.setText(mContext.getResources().getString(R.string.no_network_tips));
		}
	}

	/**
	 * 显示错误提示界面
	 * 
	 * @param status
	 * @param msg
	 */
	public void showErrorTip(int status, String msg) {
		if (!viewSource.equals("gift")) {
			if (giftErrorDialog == null) {
				giftErrorDialog = new GiftErrorDialog(this, handler);
			}
			giftErrorDialog.show();
			if (status != 0 && 404 != status) {
				giftErrorDialog.showError(status, isAlone, msg);
			} else {
				giftErrorDialog.showStatus(status, isAlone, useNum);
			}
		} else if (status == 20007) {
			dialog = new PromptDialog(this, handler);
			dialog.show();
			dialog.showState(20007, msg);
		} else if (status == 20042) {
			if (dialog == null) {
				dialog = new PromptDialog(this, handler);
			}
			dialog.show();
			dialog.showState(20042, msg);
		} else {
			ToastUtil.showBottom(mContext, msg, 1);
		}
	}

	// 判断相同的性别
	public void checkSameSex(String otherUid) {
		// The target is recorded before the connectivity check, so it stays set even when the
		// request is never sent.
		targetUserId = otherUid;
		if (!StringUtils.isNetworkConnected(mContext)) {
			ToastUtil.showBottom(mContext, mContext.getString(R.string.network_nouse_tips), 1);
			return;
		}
		showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
		NetRequst.getInstance().imShowSamesexRequst(otherUid, showCallBack.callback);
	}

	// 显示好友聊天记录
	public void loadMessages() {
		// Refreshes the send state of unsent messages before the conversation list is read.
		ImClient.getInstance().updateSendState(ImManager.getInstance().getDatabase().checkMsgForSendState(1));
		messages = ImManager.getInstance().getDatabase()
				.queryMessageListReadLost(UserSession.getInstance().getUid(), "1", "0");
		// A null query result becomes an empty list, so the adapter and updateEmptyView still work
		// and the empty view is shown.
		if (messages == null) {
			messages = new ArrayList<>();
		}
		sortByTime(messages);
		adapter.setData(messages);
		visitor_listView.setAdapter(adapter);
		visitor_listView.setOnItemClickListener(itemClickListener);
		updateEmptyView(messages.size());
	}

	/**
	 * 保存对方信息，提示后返回
	 * 
	 * @param user
	 * @param userId
	 */
	public void saveVisitorAndFinish(PublicJsonObjList user, int vip_, String userId) {
		try {
			this.uid = userId;
			name = user.name;
			sex = user.sex;
			avatar = user.avatar;
			role = user.role;
			age = user.age;
			String langId = user.langId;
			String lang = StringUtils.isEmpty(langId) ? "130" : langId;
			ImClient.getInstance().setTargetUid(this.uid);
			ChatExtraBuilder.getInstance().setPeerInfo(this.uid, name, avatar, sex, age, role, lang);
			ImClient.getInstance().openChat(ActivityTracker.current(), vip_, "friendList");
			ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.my_album_send_success), 1);
			// The one-second delay lets the success toast appear before the back click closes the
			// screen.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					public_left_back_btn.performClick();
					handler.removeCallbacks(this);
				}
			}, 1000L);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showBottom(mContext, mContext.getResources().getString(R.string.my_album_send_fail), 1);
		}
	}

	/**
	 * Reads the receiver from the purchase reply's data JSON, records the peer and the gift, then
	 * sends userImgUrl as a message of type 6. Only JSONException is caught.
	 */
	public void saveUserInfo(String data, String userImgUrl, String giftId, String giftCount) {
		try {
			JsonObjectWrapper dataObj = new JsonObjectWrapper(data);
			CommonConvert json = new CommonConvert(dataObj);
			uid = json.getString("uid");
			name = json.getString("name");
			sex = json.getString("sex");
			avatar = json.getString("avatar");
			role = json.getString("role");
			age = json.getString("age");
			String langId = json.getString("langId");
			String lang = StringUtils.isEmpty(langId) ? "130" : langId;
			ImClient.getInstance().setTargetUid(uid);
			ChatExtraBuilder.getInstance().setPeerInfo(uid, name, avatar, sex, age, role, lang);
			ChatExtraBuilder.getInstance().setGiftInfo(giftId, giftCount);
			ImClient.getInstance().sendMessage(userImgUrl, "", "", 6);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipped when the target is the current user or the profile is null. A role of "2" marks the
	 * chat as pending.
	 */
	public void onUserInfo(PublicJsonObjList user) {
		if (!String.valueOf(targetUserId).equals(UserSession.getInstance().getUid()) && user != null) {
			ImClient.getInstance().setTargetUid(String.valueOf(targetUserId));
			if (user.role.equals("2")) {
				ChatExtraBuilder.getInstance().setPending(Boolean.TRUE);
			} else {
				ChatExtraBuilder.getInstance().setPending(Boolean.FALSE);
			}
			String giftIdStr = "" + giftId;
			String giftCountStr = "" + giftCount;
			ImClient.getInstance().setTargetUid(targetUserId);
			ChatExtraBuilder.getInstance().setPeerInfo(String.valueOf(targetUserId), user.name, user.avatar, user.sex,
					String.valueOf(user.age), user.role, user.langId);
			ChatExtraBuilder.getInstance().setGiftInfo(giftIdStr, giftCountStr);
			String message;
			// Attribute "2" uses the order template with price, gold and name. Every other
			// attribute uses the store template with price and name only.
			if (giftAttributes.equals("2")) {
				String format = mContext.getResources().getString(R.string.order_buy_dialog_order);
				// Missing intimacy or gold values count as "0". For example, intimacy "5", gold
				// "2.5" and count "3" give totalPrice "15" and totalGold "7.5", since BigDecimal
				// avoids double rounding.
				String intimacyStr = StringUtils.orDefault(intimacy, "0");
				String goldStr = StringUtils.orDefault(goldNum, "0");
				totalPrice = "" + Integer.parseInt(intimacyStr) * Integer.parseInt(giftCount);
				totalGold = new BigDecimal(goldStr).multiply(new BigDecimal(giftCount)).toPlainString();
				message = format.replaceFirst("xx", totalPrice).replaceFirst("xx", totalGold).replaceFirst("xxx", Matcher.quoteReplacement("" + user.name));
			} else {
				String format = mContext.getResources().getString(R.string.intimacy_store_gifts_send_tips);
				String intimacyStr = StringUtils.orDefault(intimacy, "0");
				String goldStr = StringUtils.orDefault(goldNum, "0");
				totalPrice = "" + Integer.parseInt(intimacyStr) * Integer.parseInt(giftCount);
				totalGold = new BigDecimal(goldStr).multiply(new BigDecimal(giftCount)).toPlainString();
				message = format.replaceFirst("xxx", totalPrice).replaceFirst("xxx", Matcher.quoteReplacement("" + user.name));
			}
			dialog = new PromptDialog(this, handler);
			dialog.show();
			// Code 30012 makes the accept button send the intimacy give from the handler.
			dialog.showState(30012, message);
		}
	}

	public void handleIntimacyUserInfo(PublicJsonObjList user) {
		onUserInfo(user);
	}

	/**
	 * Any exception from building or showing the dialog is printed and swallowed.
	 */
	public void showDialogMessage(int status, String sth) {
		try {
			dialog = new PromptDialog(this, handler);
			dialog.show();
			dialog.showState(status, sth);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateEmptyView(int count) {
		if (count == 0) {
			no_data_liner.setVisibility(View.VISIBLE);
		} else {
			no_data_liner.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取相应用户的信息
	 * 
	 * @param otherUserId
	 */
	public void loadUserInfo(String otherUserId) {
		// Both ids are set because userInfoListener passes selectedUserId on, while later requests
		// use targetUserId.
		selectedUserId = otherUserId;
		targetUserId = otherUserId;
		showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
		// A fresh callback is created for each call, and userInfoListener always receives the
		// reply.
		personCallBack = new NetRequstAjaxCallBack(mContext);
		personCallBack.setOnNetRequstAjaxCallBack(userInfoListener);
		NetRequst.getInstance().personInfoRequst(UserSession.getInstance().getUid(), otherUserId, personCallBack.dataCallback);
	}

	@Override
	public void deaultDataInit() {
		super.deaultDataInit();
		adapter = new GiftAdapter(mContext);
		// Each extra has a fallback: giftId, image, goldNum and giftCount default to "1", and
		// viewSource defaults to "gift".
		giftId = getStringExtra("gid", "1");
		image = getStringExtra("image", "1");
		goldNum = getStringExtra("goldNum", "1");
		intimacy = getStringExtra("intimacy", "0");
		giftAttributes = getStringExtra("gift_attributes", "1");
		giftCount = getStringExtra("giftCount", "1");
		viewSource = getStringExtra("viewSource", "gift");
		isAlone = getStringExtra("isAlone", "0");
		useNum = getStringExtra("useNum", "0");
		showCallBack = new NetRequstAjaxCallBack(mContext);
		showCallBack.setOnNetRequstAjaxCallBack(nameListener);
		ImClient.getInstance().setActivity(this);
		ChatHelper.getInstance().initWithActivity(this);
	}

	@Override
	public void initContentView(Bundle bundle) {
		super.initContentView(bundle);
		setContentView(R.layout.activity_gifts_friends_list);
		LinearLayout layout = (LinearLayout) findViewById(R.id.top_status_bar);
		cqNav.setStatusBarFullTransparent();
		cqNav.accTopViewsetStatusStyleResource(layout, R.drawable.default_top_bg);
		cqNav.setFitSystemWindow(false);
		getSwipeBackLayout().setSwipeEnabled(true, 0);
		setSoftInputMode();
		setStatus(true);
		ButterKnife.bind(this);
		viewInit();
		loadMessages();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Runs on any result code, so the payment prompt returns even if the wallet was closed
		// without a top-up.
		if (requestCode == 1010) {
			showPayDialog();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys keep their default handling. The back key is consumed and routed through the
		// back button.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		public_left_back_btn.performClick();
		return true;
	}

	@Override
	public void swipFinishResult() {
		// A swipe-to-close also returns through the back button, so the same extras are sent.
		super.swipFinishResult();
		public_left_back_btn.performClick();
	}

	public void viewInit() {
		initNoDataView();
		text_title_content.setText(R.string.gift_select_frisends_title);
		text_title_content.setVisibility(View.VISIBLE);
		public_right_btn.setVisibility(View.GONE);
		public_left_back_btn.setOnClickListener(clickListener);
	}

	/**
	 * Each row shows the other party of a conversation: the receiver for the user's own messages,
	 * otherwise the sender.
	 */
	public class GiftAdapter extends LzBaseAdapter {
		public List<IMMessage> data;
		public RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_loading)
				.fallback(R.drawable.img_loading).error(R.drawable.img_loading);

		public GiftAdapter(Context context) {
			super(context);
			// Stores the current uid in the inherited userId field, which bindItem compares with
			// each message's sender.
			userId = UserSession.getInstance().getUid();
		}

		public void bindItem(Holder holder, IMMessage message) {
			// Name and avatar come from the message's extra JSON. Without it, only the ID line is
			// filled.
			if (!StringUtils.isEmpty(message.getExtra())) {
				try {
					JsonObjectWrapper extraObj = new JsonObjectWrapper(message.getExtra());
					CommonConvert convert = new CommonConvert(extraObj);
					String form = message.getForm();
					String fromName = convert.getString("fromName");
					String fromAvatar = convert.getString("fromAvatar");
					convert.getString("fromAge");
					String fromSex = convert.getString("fromSex");
					String toName = convert.getString("toName");
					String toAvatar = convert.getString("toAvatar");
					convert.getString("toAge");
					String toSex = convert.getString("toSex");
					// 自己发出的消息显示接收方，否则显示发送方
					if (form.equals(userId)) {
						holder.nameView.setText(toName);
						holder.idView.setText("ID:" + message.getTo());
						// A failed avatar load is handled by AvatarFallback. The options cache
						// every variant on disk and use the loading image as the placeholder.
						Glide.with(GiftsFriendsListActivity.this.mContext).asBitmap().load(toAvatar)
								.listener(new AvatarFallback(holder.avatarView, toSex).listener).apply(options)
								.into(holder.avatarView);
					} else {
						holder.nameView.setText(fromName);
						holder.idView.setText("ID:" + message.getForm());
						Glide.with(GiftsFriendsListActivity.this.mContext).asBitmap().load(fromAvatar)
								.listener(new AvatarFallback(holder.avatarView, fromSex).listener).apply(options)
								.into(holder.avatarView);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (message.getForm().equals(userId)) {
				// The name is cleared because a recycled row may still show an earlier name.
				holder.nameView.setText("");
				holder.idView.setText("ID:" + message.getTo());
			} else {
				holder.nameView.setText("");
				holder.idView.setText("ID:" + message.getForm());
			}
		}

		public void setData(List<IMMessage> list) {
			data = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// setData must run before the adapter is attached, as loadMessages does, because data
			// is read directly here.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			Holder holder;
			// Row views are reused, and the Holder in the tag saves repeated lookups.
			if (view == null) {
				view = inflater.inflate(R.layout.item_person_list, null);
				holder = new Holder(view);
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			bindItem(holder, data.get(position));
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class Holder {
			public RoundImageView avatarView;
			public TextView timeView;
			public ShimmerTextView nameView;
			public TextView contentView;
			public ImageView markView;
			public TextView idView;

			/**
			 * Shows the time view and hides the age and online views, so each row shows only the
			 * avatar, name, time and ID.
			 */
			public Holder(View view) {
				avatarView = (RoundImageView) view.findViewById(R.id.person_avatar);
				ImageView iconView = (ImageView) view.findViewById(R.id.person_vip);
				timeView = (TextView) view.findViewById(butterknife.R.id.time);
				timeView.setVisibility(View.VISIBLE);
				nameView = (ShimmerTextView) view.findViewById(R.id.person_name);
				contentView = (TextView) view.findViewById(R.id.person_age);
				contentView.setVisibility(View.GONE);
				markView = (ImageView) view.findViewById(R.id.person_online);
				markView.setVisibility(View.GONE);
				idView = (TextView) view.findViewById(R.id.person_about);
			}
		}

		// 头像加载失败时按性别显示默认头像
		public class AvatarFallback {
			/**
			 * On failure it sets the default avatar for sex "1" (male), or the female one for any
			 * other value, and returns true so Glide does not apply its own error image. On
			 * success it returns false so Glide sets the bitmap.
			 */
			public RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
					if (AvatarFallback.this.sex.equals("1")) {
						AvatarFallback.this.imageView.setImageResource(R.drawable.avatar_default_male);
					} else {
						AvatarFallback.this.imageView.setImageResource(R.drawable.avatar_default_female);
					}
					return true;
				}

				@Override
				public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource source,
						boolean isFirstResource) {
					return false;
				}
			};
			public RoundImageView imageView;
			public String sex;

			public AvatarFallback(RoundImageView imageView, String sex) {
				this.imageView = imageView;
				this.sex = sex;
			}
		}
	}
}
