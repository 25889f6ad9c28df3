/*
 * Drives the sign-in screen's network calls and turns their results into handler messages, dialogs
 * or listener callbacks. Requests made through the shared netRequest callback (banners, today's
 * info, the today check and consume remind) first set requestType. ajaxCallback branches on that
 * field when a response arrives, so it always describes the most recently started request. Sign-in
 * and notice requests use PostRequst instead: sign-in replies go to the caller's resultHandler and
 * notice replies go to messageHandler. Every request except the banner request sends the userId
 * field, so setUserId must be called first.
 */
package app.sign;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

import com.dev.baseClass.BaseActivity;
import com.dev.baseClass.RichsmileyApp;
import com.http.requstData.AnalysisJson;
import com.http.requstData.GetJson;
import com.http.requstData.PostRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.im.signin.SignCalendarActivity;

import app.ui.ToastUtil;
import app.common.util.StringUtils;
import app.dialog3.ConfirmDialog;
import app.dialog3.HintDialog;
import app.ads.BannerItem;
import app.user.UserSession;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SignInPresenter {

    public interface ResultListener {
        void onResult(Object data);
    }

    public BaseActivity activity;
    public Handler resultHandler;
    public RichsmileyApp app;
    public NetRequstAjaxCallBack netRequest;

    public String userId;
    public int requestType = 0; // 1=today, 3=today check, 4=consume remind, 5=banner
    public boolean showPopupOnSuccess = false;

    /**
     * Both stay -1 until a today-info response sets them; handleSignInfo parses them from the
     * response values.
     */
    public int todayFlag = -1;
    public int remindFlag = -1;

    public ConfirmDialog signPopup;
    public ResultListener resultListener;

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the presenter. It receives the replies to setNotice and the messages of the
     * ConfirmDialog built in showSignPopup.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    activity.dissMbProgress();
                    // arg1 of 1 marks a reply that carries a JSON body. A status of 10000 forwards
                    // 2020 to resultHandler, and any other status shows the server's msg text as a
                    // toast.
                    if (msg.arg1 == 1) {
                        String json = msg.obj.toString();
                        try {
                            JsonObjectWrapper obj = new JsonObjectWrapper(json);
                            CommonConvert convert = new CommonConvert(obj);
                            int status = convert.getInt("status");
                            String message = convert.getString("msg");
                            if (status == 10000) {
                                if (resultHandler != null) {
                                    resultHandler.sendEmptyMessage(2020);
                                }
                            } else {
                                ToastUtil.showBottom(activity, message, 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The activity's shared extraMap is cleared before it is filled, so values left
                // from an earlier navigation are not passed to the calendar screen.
                case 65793:
                    activity.setAminStyle(1);
                    activity.getExtraMap().clear();
                    activity.extraMap.put("to", userId);
                    activity.extraMap.put("type", 0);
                    activity.extraMap.put("today", "");
                    activity.skip_classView(SignCalendarActivity.class, activity.extraMap, false, 0x446);
                    break;
                // The sign-in reply goes to resultHandler, not back to this handler.
                case 65794:
                    requestSignIn();
                    break;
            }
        }
    };

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxCallback = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean succ, String msg, Object data) {
            // The progress indicator is dismissed for every response, success or not, before the
            // branch on requestType. An exception thrown while parsing falls to the outer catch
            // and is only logged, so the caller gets no message.
            activity.dissMbProgress();
            try {
                if (succ) {
                    if (requestType == 1) {
                        // Today's sign info
                        try {
                            // An empty array reports 400. Otherwise the fields of each object are
                            // merged into one map, and a later object overwrites the same keys of
                            // an earlier one.
                            JsonArrayWrapper arr = new JsonArrayWrapper((String) data);
                            if (arr.length() == 0) {
                                resultHandler.sendEmptyMessage(400);
                                return;
                            }
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            for (int i = 0; i < arr.length(); i++) {
                                GetJson.JSONObjectForMap(arr.getObject(i), map);
                            }
                            handleSignInfo(map);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultHandler.sendEmptyMessage(400);
                        }
                    } else if (requestType == 3) {
                        // Today check
                        String checkStr = "";
                        // Only an Integer payload gives a non-empty string. For example, 5 gives
                        // "5", and the popup text is then parsed from msg; any other payload
                        // leaves the string empty and signs in directly without a popup.
                        if (data instanceof Integer) {
                            checkStr = "" + (Integer) data;
                        }
                        if (StringUtils.isEmpty(checkStr)) {
                            showSignPopup(false, "");
                        } else {
                            AnalysisJson.getInstance().analysSignPopupJson(msg, new AnalysisJson.AnalysisResult2() {
                                @Override
                                public void status(boolean bool, Object obj, Object object) {
                                    if (bool) {
                                        showSignPopup(true, obj.toString());
                                    } else {
                                        ToastUtil.showBottom(activity, obj.toString(), 1);
                                    }
                                }
                            });
                        }
                    } else if (requestType == 4) {
                        // Consume remind
                        JsonObjectWrapper obj = new JsonObjectWrapper((String) data);
                        // The server's msg text is forwarded as message 600, with the text in obj.
                        CommonConvert convert = new CommonConvert(obj);
                        String message = convert.getString("msg");
                        Message m = new Message();
                        m.obj = message;
                        m.what = 600;
                        resultHandler.sendMessage(m);
                    } else if (requestType == 5) {
                        // Banner list
                        JsonArrayWrapper arr = new JsonArrayWrapper((String) data);
                        ArrayList<BannerItem> banners = new ArrayList<BannerItem>();
                        for (int i = 0; i < arr.length(); i++) {
                            JsonObjectWrapper item = arr.getObject(i);
                            CommonConvert convert = new CommonConvert(item);
                            String img = convert.getString("img");
                            String link = convert.getString("link");
                            // Each banner gets its array index as its id, and its link is stored
                            // in content.
                            BannerItem bannerItem = new BannerItem();
                            bannerItem.id = String.valueOf(i);
                            bannerItem.image = img;
                            bannerItem.title = "";
                            bannerItem.content = link;
                            bannerItem.revealType = "3";
                            banners.add(bannerItem);
                        }
                        // The listener from the most recent loadBanners call receives the list.
                        if (resultListener != null) {
                            resultListener.onResult(banners);
                        }
                    }
                } else {
                    ToastUtil.showBottom(activity, msg, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public SignInPresenter(BaseActivity activity, Handler resultHandler) {
        this.activity = activity;
        this.resultHandler = resultHandler;
        app = RichsmileyApp.getInstance();
        netRequest = new NetRequstAjaxCallBack(activity);
        netRequest.setOnNetRequstAjaxCallBack(ajaxCallback);
    }

    // ========== Banner ==========

    public void loadBanners(String position, ResultListener listener) {
        resultListener = listener;
        if (StringUtils.isNetworkAvailable(activity)) {
            activity.showMbProgress(activity.getString(R.string.data_requst_tips));
            requestType = 5;
            app.netRequst.bannerGetListRequst(position, netRequest.callback);
        } else {
            ToastUtil.showBottom(activity, activity.getResources().getString(R.string.no_network_tips), 1);
        }
    }

    // ========== Today Sign Info ==========

    public void loadTodaySigns(String uid, boolean showPopup) {
        // Stored before the request, so that handleSignInfo later knows whether to show a popup or
        // only report the flags.
        showPopupOnSuccess = showPopup;
        if (StringUtils.isNetworkAvailable(activity)) {
            activity.showMbProgress(activity.getString(R.string.data_requst_tips));
            requestType = 1;
            // Sends the current session user and the userId field, not the uid argument.
            app.netRequst.imSigninTodayListRequst(UserSession.getInstance().getCurrentUserId(), userId, netRequest.callback);
        } else {
            ToastUtil.showBottom(activity, activity.getResources().getString(R.string.no_network_tips), 1);
        }
    }

    /**
     * Only the remind and today keys are read and other keys are ignored; a non-numeric value
     * makes parseInt throw, and the callback's outer catch logs it. For example, remind "1" and
     * today "0" without the popup option send message 500 with arg1 1 and arg2 0. With the popup
     * option, a today value of 1 sends 400 and any other value opens the hint dialog.
     */
    public void handleSignInfo(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String k = entry.getKey();
            String t = entry.getValue().toString();
            if (k.equals("remind")) {
                remindFlag = Integer.parseInt(t);
            } else if (k.equals("today")) {
                todayFlag = Integer.parseInt(t);
            }
        }
        if (showPopupOnSuccess) {
            if (todayFlag == 1) {
                resultHandler.sendEmptyMessage(400);
            } else {
                HintDialog.create(activity, resultHandler).applyLayout();
            }
        } else {
            Message msg = new Message();
            msg.what = 500;
            msg.arg1 = remindFlag;
            msg.arg2 = todayFlag;
            resultHandler.sendMessage(msg);
        }
    }

    public String getTodayDate() {
        // Formats the current date as yyyy-MM-dd and strips the hyphens, giving the eight-digit
        // yyyyMMdd string that the sign-in and today-check requests send.
        return DateFormat.format("yyyy-MM-dd", new Date()).toString().replace("-", "");
    }

    // ========== Consume Remind ==========

    public void consumeRemind(String evt, String eid) {
        if (StringUtils.isNetworkAvailable(activity)) {
            activity.showMbProgress(activity.getString(R.string.data_requst_tips));
            requestType = 4;
            app.netRequst.imSigninConsumeRemindRequst(UserSession.getInstance().getCurrentUserId(), userId, evt, eid, netRequest.callback);
        } else {
            ToastUtil.showBottom(activity, activity.getResources().getString(R.string.no_network_tips), 1);
        }
    }

    // ========== Set Notice ==========

    public void setNotice(String uid) {
        if (StringUtils.isNetworkAvailable(activity)) {
            activity.showMbProgress(activity.getString(R.string.data_requst_tips));
            // Goes through PostRequst with messageHandler, so messageHandler handles the reply
            // rather than ajaxCallback.
            new PostRequst(messageHandler).imSigninSetNoticeRequst(UserSession.getInstance().getCurrentUserId(), userId, uid);
        } else {
            ToastUtil.showBottom(activity, activity.getResources().getString(R.string.no_network_tips), 1);
        }
    }

    // ========== Setters ==========

    public void setUserId(String uid) {
        userId = uid;
    }

    // ========== Sign In ==========

    public void requestSignIn() {
        if (StringUtils.isNetworkAvailable(activity)) {
            activity.showMbProgress(activity.getString(R.string.data_requst_tips));
            String today = getTodayDate();
            // The reply goes straight to resultHandler, and this presenter never sees it.
            new PostRequst(resultHandler).imSigninRequst(UserSession.getInstance().getCurrentUserId(), userId, today);
        } else {
            ToastUtil.showBottom(activity, activity.getResources().getString(R.string.no_network_tips), 1);
        }
    }

    // ========== Sign Popup ==========

    public void showSignPopup(boolean showContent, String message) {
        // false skips the dialog and signs in at once. true shows a ConfirmDialog wired to
        // messageHandler, whose messages can start the sign-in or open the calendar screen.
        if (showContent) {
            signPopup = new ConfirmDialog(activity, messageHandler, 0);
            signPopup.setMessage(message, 0);
            signPopup.applyLayout();
        } else {
            requestSignIn();
        }
    }

    // ========== Today Check ==========

    public void checkTodayStatus() {
        // Unlike the other network requests, this one shows no progress indicator, although
        // ajaxCallback still dismisses it when the response arrives.
        if (StringUtils.isNetworkAvailable(activity)) {
            requestType = 3;
            String today = getTodayDate();
            app.netRequst.imSigninTodayCheckRequst(UserSession.getInstance().getCurrentUserId(), userId, today, netRequest.callback);
        } else {
            ToastUtil.showBottom(activity, activity.getResources().getString(R.string.no_network_tips), 1);
        }
    }

}
