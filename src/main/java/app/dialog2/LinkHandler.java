package app.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dev.baseClass.RichsmileyApp;
import com.dev.mbprogress.MbDialog;
import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.ChartActivity;
import com.view.im.EltaVo.EltaVoActivity;
import com.view.main.MainActivity;
import com.view.main.MoveListActivity;
import com.view.main.mainpage.PersonIDAutoActivity;
import com.view.main.mainpage.PersonInfoActivity;
import com.view.main.notfaction.SystemNoticeActivity;
import com.view.main.starvideo.VideoChatActivity;
import com.view.main.starvideo.videolist.VideoListActivity;
import com.view.main.starvideo.videolist.VideoListLikeUserActivity;
import com.view.mine.OrderActivity;
import com.view.mine.myProp.MyProp2Activity;
import com.view.mine.order.MineOderActivity;

import app.chat.ChatExtraBuilder;
import app.chat.ChatMessageHelper;
import app.chat.ImClient;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;
import app.user.UserSession;
import app.util.LogUtil;
import app.common.util.StringUtils;

import org.json.JSONException;

public class LinkHandler {
	private Context context;
	/**
	 * True from when showPopup shows its dialog until that dialog is dismissed; while it is true,
	 * further showPopup calls return at once.
	 */
	private boolean dialogShowing;
	private Handler handler;
	private MbDialog dialog;
	/**
	 * Set by requestPersonInfo and read by openChat when the reply arrives; the value "1" adds
	 * idInvite "2" to the chat extras, and "2" adds nothing.
	 */
	private String inviteFlag;
	/**
	 * Peer uid of the latest profile request; saveUserAndChat compares it with the signed-in user,
	 * and openChat sends it as "to".
	 */
	private String uid;
	/**
	 * The constructor sets only one of these two fields, chosen by the Context's type. The
	 * navigation helpers act through noticeActivity alone; openChat is the only method that falls
	 * back to mainActivity.
	 */
	private SystemNoticeActivity noticeActivity;
	private MainActivity mainActivity;
	private NetRequstAjaxCallBack requestCallback;

	public LinkHandler(Context context) {
		this.context = context;
		if (context instanceof SystemNoticeActivity) {
			noticeActivity = (SystemNoticeActivity) context;
		} else {
			// Any Context that is not a SystemNoticeActivity is cast to MainActivity, so any other
			// Context type throws ClassCastException here.
			mainActivity = (MainActivity) context;
		}
		requestCallback = new NetRequstAjaxCallBack(context);
		// dataListener is set by a field initializer, and Java runs field initializers before the
		// constructor body, so it is already non-null at this point even though it is declared
		// further down.
		requestCallback.setOnNetRequstAjaxCallBack(dataListener);
	}

	private NetRequstAjaxCallBack.OnNetRequstAjaxCallBack dataListener = new NetRequstAjaxCallBack
			.OnNetRequstAjaxCallBack() {
		@Override
		public void AjaxCallBack(boolean b, String errorMsg, Object obj) {
			// The progress indicator that requestPersonInfo showed is hidden first, whether or not
			// the request succeeded.
			if (context instanceof SystemNoticeActivity) {
				((SystemNoticeActivity) context).dissMbProgress();
			} else {
				((MainActivity) context).dissMbProgress();
			}
			// Only a successful reply carrying a non-null PublicJsonObjList goes on to the chat; a
			// failure ends here, with only the progress indicator hidden.
			if (b) {
				PublicJsonObjList jsonObjList = (PublicJsonObjList) obj;
				if (jsonObjList != null) {
					handleUserInfo(jsonObjList);
				}
			}
		}
	};

	/**
	 * Dispatches one link. An empty link, as StringUtils.isEmpty judges it, shows the item's
	 * popup. A link containing the marker is parsed and routed by _FUNC_. Any other link opens the
	 * order page with the raw link.
	 */
	public void handleUri(FeedItem item, String uri) {
		LogUtil.debug("obj===", "" + uri);
		if (!StringUtils.isEmpty(uri)) {
			if (uri.contains("wukehui://")) {
				String uriSche = uri.replace("wukehui://", "");
				try {
					uriSche = Uri.decode(uriSche);
					JsonObjectWrapper object = new JsonObjectWrapper(uriSche);
					CommonConvert convert = new CommonConvert(object);
					// A _FUNC_ value that matches no branch opens nothing. A JSONException raised
					// while parsing is printed and swallowed, so that link also opens nothing.
					String function = convert.getString("_FUNC_");
					if (function.equals("videoChat")) {
						String uid = convert.getString("fromUid");
						String userName = convert.getString("fromName");
						startVideoChat("1", userName, uid);
					} else if (function.equals("albumVerify")) {
                        openPersonInfoFromChat();
					} else if (function.equals("identityVerify")) {
                        openInviteVerify();
					} else if (function.equals("consumptionVerify")) {
                        openIdVerify();
					} else if (function.equals("userInfo")) {
                        openSelfProfile();
					} else if (function.equals("cardCreate")) {
						String uid = convert.getString("uid");
						// This route does not navigate at once: it requests the profile, and the
						// chat opens once the reply arrives, with inviteFlag "1".
						requestPersonInfo("1", uid);
					} else if (function.equals("spaceEdit")) {
						String fid = convert.getString("to");
						String fUid = convert.getString("id");
						openEltaVo(fid, fUid);
					} else if (function.equals("videoList")) {
                        openVideoList();
					} else if (function.equals("videoLikeList")) {
						String vid = convert.getString("vid");
                        openVideoLikeList(vid);
					} else if (function.equals("userHome")) {
                        String uid = convert.getString("uid");
						// If the uid is the signed-in user's own, the self profile opens (style
						// 1); otherwise another user's profile opens (style 0).
						if (UserSession.getInstance().getUid().equals(uid)) {
                            openSelfProfile();
						} else {
                            openUserProfile(uid);
						}
					} else if (function.equals("giveLikeMy")) {
                        openMoveList();
					} else if (function.equals("userRealGiftOrder")) {
                        openGiftOrder();
					} else if (function.equals("userFictitiousGiftCard")) {
						openPropPage();
					} else if (function.equals("userFictitiousGiftSpecial")) {
						String uid = convert.getString("uid");
						// Same path as cardCreate, but with inviteFlag "2", so openChat adds no
						// idInvite extra.
						requestPersonInfo("2", uid);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
			    openOrderPage(uri);
			}

            // This runs for every non-empty link, whether a route matched, failed to parse or went
            // to the order page. Two seconds later the handler receives 20000. removeCallbacks
            // targets this same Runnable, which is already running by then.
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(20000);
                        handler.removeCallbacks(this);
                    }
                }, 2000);
			}
		} else {
			showPopup(item);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Uses the same _FUNC_ routes as handleUri but posts nothing to the handler. It returns "1"
	 * when a branch ran and "-1" for an empty link that took the popup path. It returns "0" for an
	 * unknown _FUNC_, a parse failure, or a non-empty link without the marker, and that last case
	 * opens nothing here.
	 */
	public String routeUri(FeedItem item, String uri) {
		String flag = "0";
		if (!StringUtils.isEmpty(uri)) {
			if (uri.contains("wukehui://")) {
				String uriSche = uri.replace("wukehui://", "");
				try {
					uriSche = Uri.decode(uriSche);
					JsonObjectWrapper object = new JsonObjectWrapper(uriSche);
					CommonConvert convert = new CommonConvert(object);
					String function = convert.getString("_FUNC_");
					if (function.equals("videoChat")) {
						String uid = convert.getString("fromUid");
						String userName = convert.getString("fromName");
						startVideoChat("1", userName, uid);
						flag = "1";
					} else if (function.equals("albumVerify")) {
						// this route is handled and reports "1"
                        openPersonInfoFromChat();
						flag = "1";
					} else if (function.equals("identityVerify")) {
                        openInviteVerify();
						flag = "1";
					} else if (function.equals("consumptionVerify")) {
                        openIdVerify();
						flag = "1";
					} else if (function.equals("userInfo")) {
                        openSelfProfile();
						flag = "1";
					} else if (function.equals("cardCreate")) {
						String uid = convert.getString("uid");
						requestPersonInfo("1", uid);
						flag = "1";
					} else if (function.equals("spaceEdit")) {
						String fid = convert.getString("to");
						String fUid = convert.getString("id");
						openEltaVo(fid, fUid);
						flag = "1";
					} else if (function.equals("videoList")) {
						openVideoList();
						flag = "1";
					} else if (function.equals("videoLikeList")) {
						String vid = convert.getString("vid");
						openVideoLikeList(vid);
						flag = "1";
					} else if (function.equals("userHome")) {
						String uid = convert.getString("uid");
						if (UserSession.getInstance().getUid().equals(uid)) {
							openSelfProfile();
							flag = "1";
						} else {
							openUserProfile(uid);
							flag = "1";
						}
					} else if (function.equals("giveLikeMy")) {
						openMoveList();
						flag = "1";
					} else if (function.equals("userRealGiftOrder")) {
						openGiftOrder();
						flag = "1";
					} else if (function.equals("userFictitiousGiftCard")) {
						openPropPage();
						flag = "1";
					} else if (function.equals("userFictitiousGiftSpecial")) {
						String uid = convert.getString("uid");
						requestPersonInfo("2", uid);
						flag = "1";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			showPopup(item);
			// "-1" is returned even when showPopup exits early because item is null or a popup is
			// already open.
			flag = "-1";
		}
		return flag;
	}

	public void handleUserInfo(PublicJsonObjList jsonObjList) {
		saveUserAndChat(jsonObjList);
	}

	public void saveUserAndChat(PublicJsonObjList jsonObjList) {
		// String.valueOf turns a null uid into "null", so this comparison never throws. A reply
		// about the signed-in user opens no chat.
		if (String.valueOf(uid).equals(UserSession.getInstance().getUid())) {
			return;
		}
		if (jsonObjList != null) {
			// Peer details go into the shared ChatExtraBuilder, and the chat uid is set on
			// ImClient, before openChat navigates. pending is true only when the peer's role is
			// "2".
			ChatExtraBuilder.getInstance().setPeerInfo(String.valueOf(uid), jsonObjList.name, jsonObjList.avatar,
					jsonObjList.sex, String.valueOf(jsonObjList.age), jsonObjList.role, jsonObjList.langId);
			ImClient.getInstance().setChatUid(String.valueOf(uid));
			if (jsonObjList.role.equals("2")) {
				ChatExtraBuilder.getInstance().setPending(true);
			} else {
				ChatExtraBuilder.getInstance().setPending(false);
			}
			openChat(jsonObjList);
		}
	}

	/**
	 * Shows the item's JSON content in a full-screen dialog. It does nothing when item is null or
	 * when an earlier popup is still open.
	 */
	public void showPopup(FeedItem item) {
		if (item == null) {
			return;
		}
		if (dialogShowing) {
			return;
		}
		// A new dialog is built on each call and stored in the field, and the close listeners
		// below dismiss that dialog. It is built on noticeActivity, not on the generic context.
		dialog = new MbDialog(noticeActivity, R.style.Theme_dialog, true);
		dialog.setGravity(MbDialog.DIALOG_GRAVITY.CENTER_XY_NOA);
		dialog.setAnimation(0);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the flag on dismiss lets the next call show a popup again; the handler,
				// if set, also receives 20000.
				dialogShowing = false;
				if (handler != null) {
					handler.sendEmptyMessage(20000);
				}
			}
		});
		View rootView = View.inflate(noticeActivity, R.layout.dialog_feed_layout, null);
		dialog.showView(rootView, 0, 0);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = RichsmileyApp.getInstance().phoneResolution_h;
		params.width = RichsmileyApp.getInstance().phoneResolution_w;
		dialog.getWindow().setAttributes(params);
		// The flag is set only after the dialog is shown and sized.
		dialogShowing = true;

		RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.layout_container);
		TextView titleView = (TextView) rootView.findViewById(R.id.title);
		TextView timeView = (TextView) rootView.findViewById(R.id.time);
		TextView contentView = (TextView) rootView.findViewById(R.id.content);

		// retrieve data
		String content = "", title = "", hrefs = "";
		try {
			JsonObjectWrapper object = new JsonObjectWrapper(item.getContent());
			CommonConvert convert = new CommonConvert(object);
			content = convert.getString("content");
			title = convert.getString("title");
			convert.getString("link");
			convert.getString("link_text");
			hrefs = convert.getString("href");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Concatenating "" makes a null title appear as the text "null".
		titleView.setText(title + "");
		if (!StringUtils.isEmpty(hrefs)) {
			try {
				JsonArrayWrapper arrayWrapper = new JsonArrayWrapper(hrefs);
				String delimiter = "";
				// After the loop, delimiter holds the value from the last href entry, and every
				// occurrence of it is cut from the content; e.g. content "Hi|there" with a last
				// delimiter "|" shows "Hithere".
				for (int i = 0; i < arrayWrapper.length(); i++) {
					JsonObjectWrapper wrapper = arrayWrapper.getObject(i);
					CommonConvert common = new CommonConvert(wrapper);
					delimiter = common.getString("delimiter");
				}
				contentView.setText(content.replace(delimiter, "") + "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			contentView.setText(content + "");
		}

		// time format
		String time = "" + item.getTime();
		// The numeric time becomes a string, then passes through two ChatMessageHelper steps in
		// this order, and the second step also takes the context.
		time = ChatMessageHelper.formatChatTime(time, 0, true);
		time = ChatMessageHelper.formatDateSeparators(context, time);


		timeView.setText(time + "");
		Button closeButton = (Button) rootView.findViewById(R.id.close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Taps on the outer container dismiss the dialog too, just as the close button does.
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

    /**
     * Each helper from here through openOrderPage does nothing when noticeActivity is null or
     * finishing. Each one clears the activity's shared extraMap before filling it, so extras from
     * an earlier navigation are not carried over. The trailing number passed to skip_classView
     * differs per screen and is passed on unchanged.
     */
    public void openIdVerify() {
        if (noticeActivity != null && !noticeActivity.isFinishing()) {
            noticeActivity.getExtraMap().clear();
            noticeActivity.extraMap.put("curPageView", "1");
            noticeActivity.skip_classView(PersonIDAutoActivity.class, noticeActivity.extraMap, false, -1);
        }
    }

    public void openEltaVo(String fid, String fUid) {
        if (noticeActivity != null && !noticeActivity.isFinishing()) {
            noticeActivity.getExtraMap().clear();
            noticeActivity.extraMap.put("to", fid);
            noticeActivity.extraMap.put("themeId",fUid);
            // fromType, like style elsewhere, is put into the map as an int, while most other
            // extras are strings.
            noticeActivity.extraMap.put("fromType", 1);
            noticeActivity.skip_classView(EltaVoActivity.class, noticeActivity.extraMap, false, 10011);
        }
    }

    public void openInviteVerify() {
        if (noticeActivity != null && !noticeActivity.isFinishing()) {
            noticeActivity.getExtraMap().clear();
            noticeActivity.extraMap.put("inviteUid","0");
            noticeActivity.skip_classView(PersonIDAutoActivity.class, noticeActivity.extraMap, false, -1);
        }
    }

    public void openUserProfile(String uid) {
        if (noticeActivity != null && !noticeActivity.isFinishing()) {
            noticeActivity.getExtraMap().clear();
            noticeActivity.extraMap.put("style", 0);
            noticeActivity.extraMap.put("to", uid);
            noticeActivity.extraMap.put("fromPage","main");
            noticeActivity.extraMap.put("curPageView", "0");
            noticeActivity.setAminStyle(0);
            noticeActivity.skip_classView(PersonInfoActivity.class, noticeActivity.extraMap, false, 1000);
        }
    }

    public void openSelfProfile() {
        if (noticeActivity != null && !noticeActivity.isFinishing()) {
            noticeActivity.getExtraMap().clear();
            noticeActivity.extraMap.put("style", 1);
            noticeActivity.extraMap.put("to",UserSession.getInstance().getUid());
            noticeActivity.extraMap.put("fromPage","main");
            noticeActivity.extraMap.put("curPageView", "0");
            noticeActivity.setAminStyle(0);
            noticeActivity.skip_classView(PersonInfoActivity.class, noticeActivity.extraMap, false, 1000);
        }
	}

	public void openGiftOrder() {
		// This also requires the session's order flag to equal "1"; if it does not, the route
		// opens nothing, yet routeUri still returns "1".
		if (noticeActivity != null && !noticeActivity.isFinishing() && UserSession.getInstance().getOrderFlag().equals("1")) {
		    noticeActivity.getExtraMap().clear();
			noticeActivity.skip_classView(MineOderActivity.class, noticeActivity.extraMap, false, -1);
		}
	}

	public void openVideoChat(String name, String to) {
		if (noticeActivity == null || noticeActivity.isFinishing()) {
			return;
		}
		noticeActivity.extraMap.clear();
		// toUserName is always sent as an empty string and the peer uid as "to"; this
		// skip_classView overload takes no trailing number.
		noticeActivity.extraMap.put("toUserName", "");
		noticeActivity.extraMap.put("to", to);
		noticeActivity.setAminStyle(1);
		noticeActivity.skip_classView(VideoChatActivity.class, noticeActivity.extraMap,
				false);
	}

    public void openVideoList() {
        if (noticeActivity == null || noticeActivity.isFinishing()) {
            return;
        }
        noticeActivity.extraMap.clear();
        // vid is sent empty here, while openVideoLikeList passes the vid taken from the route.
        noticeActivity.extraMap.put("vid", "");
        noticeActivity.setAminStyle(1);
        noticeActivity.skip_classView(VideoListActivity.class, noticeActivity.extraMap,
                false);
    }

    public void openVideoLikeList(String vid) {
        if (noticeActivity == null || noticeActivity.isFinishing()) {
            return;
        }
        noticeActivity.extraMap.clear();
        // Concatenating with "" turns a null vid into the text "null".
        noticeActivity.extraMap.put("vid", "" + vid);
        noticeActivity.setAminStyle(1);
        noticeActivity.skip_classView(VideoListLikeUserActivity.class, noticeActivity.extraMap,
                false);
    }

	public void openMoveList() {
		if (noticeActivity != null && !noticeActivity.isFinishing()) {
            noticeActivity.getExtraMap().clear();
			noticeActivity.skip_classView(MoveListActivity.class, noticeActivity.extraMap, false, -1);
		}
	}

	public void openPropPage() {
		if (noticeActivity != null && !noticeActivity.isFinishing()) {
            noticeActivity.getExtraMap().clear();
			noticeActivity.skip_classView(MyProp2Activity.class, noticeActivity.extraMap, false, -1);
		}
	}

	/**
	 * Opens the same screen as openSelfProfile, but also sends the session role, uses curPageView
	 * "1" and uses animation style 1.
	 */
	public void openPersonInfoFromChat() {
		if (noticeActivity != null && !noticeActivity.isFinishing()) {
            noticeActivity.getExtraMap().clear();
            noticeActivity.extraMap.put("style", 1);
            noticeActivity.extraMap.put("to", UserSession.getInstance().getUid());
            noticeActivity.extraMap.put("role", UserSession.getInstance().getRole());
            noticeActivity.extraMap.put("fromPage","main");
			noticeActivity.extraMap.put("curPageView", "1");
            noticeActivity.setAminStyle(1);
            noticeActivity.skip_classView(PersonInfoActivity.class, noticeActivity.extraMap, false, 1000);
		}
	}

    public void openOrderPage(String link) {
        if (noticeActivity != null && !noticeActivity.isFinishing()) {
            noticeActivity.getExtraMap().clear();
            noticeActivity.getExtraMap().put("type", -1);
            // The time extra comes from requestCallback, the same callback object used for profile
            // requests.
            noticeActivity.getExtraMap().put("time", requestCallback.getTime());
            noticeActivity.getExtraMap().put("link",link);
            noticeActivity.skip_classView(OrderActivity.class, noticeActivity.getExtraMap(), false, 1008);
        }
    }

	public void startVideoChat(String dir, String name, String uid) {
		// Forwards to openVideoChat, with uid as the destination.
		openVideoChat(name, uid);
	}

	/**
	 * Unlike the helpers above, this falls back to mainActivity when noticeActivity is null or
	 * finishing, so chats also open from MainActivity. uid and inviteFlag come from the latest
	 * requestPersonInfo call. Any exception thrown while building the extras or navigating is
	 * printed and swallowed.
	 */
	public void openChat(PublicJsonObjList jsonObjList) {
		try {
			if (noticeActivity != null && !noticeActivity.isFinishing()) {
			    noticeActivity.getExtraMap().clear();
                noticeActivity.extraMap.put("schat", "0");
                // The avatar extra is filled from jsonObjList.bg, not from jsonObjList.avatar.
                noticeActivity.extraMap.put("avatar", "" + jsonObjList.bg);
                noticeActivity.extraMap.put("to", "" + uid);
                noticeActivity.extraMap.put("toName", "" + jsonObjList.name);
                noticeActivity.extraMap.put("role", "" + jsonObjList.role);
                if (inviteFlag.equals("1")) {
                    noticeActivity.extraMap.put("idInvite", "2");
                }
                noticeActivity.skip_classView(ChartActivity.class, noticeActivity.extraMap, false, 1000);
			} else {
                mainActivity.getExtraMap().clear();
                mainActivity.extraMap.put("schat", "0");
                mainActivity.extraMap.put("avatar", "" + jsonObjList.bg);
                mainActivity.extraMap.put("to", "" + uid);
                mainActivity.extraMap.put("toName", "" + jsonObjList.name);
                mainActivity.extraMap.put("role", "" + jsonObjList.role);
                if (inviteFlag.equals("1")) {
                    mainActivity.extraMap.put("idInvite", "2");
                }
                mainActivity.skip_classView(ChartActivity.class, mainActivity.extraMap, false, 1000);
			}
		} catch(Exception e) {
		    e.printStackTrace();
        }
	}


	/**
	 * flag and uid are stored in fields before the request because the reply arrives through
	 * dataListener without them. A second call made before the first reply overwrites both, so the
	 * chat then opens for the later uid. The wait indicator shown here is hidden by dataListener.
	 */
	public void requestPersonInfo(String flag, String uid) {
		this.inviteFlag = flag;
		this.uid = uid;
		if (context instanceof SystemNoticeActivity) {
			((SystemNoticeActivity) context).showMbProgress(context.getResources().getString(R.string.pleau_wait_tip));
		} else {
			((MainActivity) context).showMbProgress(context.getResources().getString(R.string.pleau_wait_tip));
		}
		// Sends the signed-in uid and the target uid; the reply goes to requestCallback, on which
		// the constructor registered dataListener.
		NetRequst.getInstance().personInfoRequst(UserSession.getInstance().getUid(), "" + uid,
				requestCallback.dataCallback);
	}
}
