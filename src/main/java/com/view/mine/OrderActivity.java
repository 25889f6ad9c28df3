/*
 * Shows a web page whose content and order flow are chosen by the "type" intent extra, and creates
 * payment orders for recharges and level purchases. initContentView reads the type and either
 * loads a link for the page or, for any type it does not list, sends a recharge order request. The
 * web view callback can start a level order request instead. Both requests post through PostRequst
 * to resultHandler, which, when the status is 10000 and the data object is non-empty, builds a
 * signed cashier URL from the returned order id and server time and loads it in the page.
 */
package com.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dev.baseClass.Html5BaseActivity;
import com.dev.baseClass.PublicHandler;
import com.http.requstData.PostRequst;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.MyWallet.MyWalletActivity;
import com.view.personorder.PersonOrderLikeActivity;

import app.chat.ChatMessageHelper;
import app.ui.ToastUtil;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.data.ApiConfig;
import app.user.UserSession;
import lib.json.JsonObjectWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 展示h5页面
 */

public class OrderActivity extends Html5BaseActivity {
    /**
     * orderAmount, rechargeValue, payId and customerId are filled from intent extras only in the
     * default branch of initContentView, and createRechargeOrder reads them right after.
     */
    public String orderAmount;
    public String rechargeValue;
    public String payId;
    public String customerId;
    /**
     * Holds the "type" extra; it picks the branch in initContentView and is also sent as the order
     * type of a recharge request.
     */
    public String orderType;
    /**
     * Set by createLevelOrder from the type string in the callback data, or 0 when that string is
     * empty.
     */
    public int payType;
    /**
     * Stays empty unless the page is opened with type "100".
     */
    public String viewSource = "";

    @Override
    public void deaultDataInit() {
        super.deaultDataInit();
    }

    //创建视图
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);

        orderType = getStringExtra("type");
        clearWebViewCache();
        // The callback is registered before any branch starts loading a page, so calls from the
        // first page can reach webViewResultCallback.
        setOnWebViewResultBack(webViewResultCallback);
        if (orderType.equals("-1")) {
            String delay = getStringExtra("time");
            link = getStringExtra("link");
            upViewSkipView(delay, link);
        } else if (orderType.equals("11")) {//会员页面 h5界面
            setUpVipLeave(true);
            setType(11, 0);
            link = ApiConfig.VIP_LEVEL_URL;
            userLeaveSkipView(link);
        } else if (orderType.equals("100")) {
            link = getStringExtra("link");
            viewSource = getStringExtra("viewSource");
            setType(100, 0);
            setViewSource(viewSource);
            setMainPager(link);
            startLoadingUrl(link);
        } else if (orderType.equals("101")) {//用户身份变更  h5界面
            link = getStringExtra("link");

            userLevelStatusSkipView(link);
        } else if (orderType.equals("102")) {//推薦詳情頁面地址
            link = getStringExtra("link");
            // id and style default to "1" when missing; otherFunction later sends them as extras
            // to the recommendation list.
            id = getStringExtra("id", "1");
            style = getStringExtra("style", "1");

            personOrderSkipView(link, id, style);
        } else {
            setType(1, 0);
            String vipStyle = getStringExtra("vipStyle");
            orderAmount = getStringExtra("amount");
            rechargeValue = getStringExtra("value");
            payId = getStringExtra("payId");
            customerId = getStringExtra("customeId");
            // The progress dialog is dismissed in resultHandler when a message with what 100
            // arrives.
            showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
            createRechargeOrder();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // 10021 is the request code otherFunction uses to open PersonOrderLikeActivity, so this
        // case handles that screen's result.
        switch (requestCode) {
            case 10021:
                String f = data.getStringExtra("likeSuccess");
                LogUtil.debug("=likeSuccess=====f=", f + "");
                String count = data.getStringExtra("likeNum");
                // resetLike runs only when likeSuccess is "1"; the like count is passed on as the
                // returned string.
                if (f.equals("1")) {
                    resetLike(f, count);
                }
                break;
        }
    }

    /**
     * Only callbacks of type 11 are handled, and their obj must be a JsonObjectWrapper. The
     * "_FUNC_" field picks the action: refresh the user's level, open the wallet, or create a
     * level order.
     */
    public Html5BaseActivity.OnWebViewResultBack webViewResultCallback = new Html5BaseActivity.OnWebViewResultBack() {
        @Override
        public void back(int type, Object obj) {
            if (type == 11) {
                JsonObjectWrapper dataObj = (JsonObjectWrapper) obj;
                try {
                    CommonConvert jsonResolver = new CommonConvert(dataObj);
                    int levelId = jsonResolver.getInt("level_id");
                    int level = jsonResolver.getInt("level");
                    long timer = jsonResolver.getLong("vip_end_time");
                    String amount = jsonResolver.getString("amount");
                    String payType = jsonResolver.getString("type");
                    String value = jsonResolver.getString("_FUNC_");
                    if (value.equals("userLevelSelectToStatus")) {
                        // The end time is scaled by 1000 before formatting, so 1000 becomes
                        // 1000000.
                        timer = timer * 1000;
                        String vipEndTime = ChatMessageHelper.formatIsoDate(timer);
                        UserSession.getInstance().setVipEndTime(vipEndTime);
                        UserSession.getInstance().setLevel(level);
                        success = "1";
                        // After the session is updated, the page reloads the status view at the
                        // web host root, e.g. host "h" gives "h/".
                        link = UserSession.getInstance().getWebHost() + "/";
                        userLevelStatusSkipView(link); //申请完会员后查询用户状态成功
                    } else if (value.equals("userLevelSelect")) {
                        skip_classView(MyWalletActivity.class, extraMap, false, -1);
                    } else {
                        // Every other "_FUNC_" value, including an empty one, starts a level order
                        // with the amount, type and level from the same callback data.
                        createLevelOrder(String.valueOf(payType), amount, String.valueOf(levelId), String.valueOf(level));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void otherFunction(int selectId, Object clickView) {
            // Extras are cleared first so keys from earlier screens are not passed on; pageNumber
            // carries the selected index.
            getExtraMap().clear();
            extraMap.put("id", "" + id);
            extraMap.put("type", "" + style);
            extraMap.put("pageNumber", "" + selectId);
            //推荐列表
            skip_classView(PersonOrderLikeActivity.class,
                    extraMap, false, 10021);
        }
    };


    /**
     * 执行充值订单创建地址
     */
    public void createRechargeOrder() {
        // The handler is attached before the apiSecret check, so when the secret is empty no
        // request is sent and resultHandler gets no message.
        postRequst = new PostRequst(resultHandler);
        if (StringUtils.isEmpty(sign.apiSecret))
            return;
        //请求参数
        Map<String, Object> mapObj = new HashMap<>();
        // Concatenating with "" turns the value into a string, and a null into the text null.
        mapObj.put("value", "" + rechargeValue);
        mapObj.put("amount", orderAmount);
        // custom is sent as an integer; an empty or null customerId gives 0, and a non-numeric one
        // throws NumberFormatException.
        mapObj.put("custom", Integer.parseInt(StringUtils.defaultIfEmpty(customerId, "0")));
        mapObj.put("r_id", "" + payId);
        // The parameter object is wrapped under a "recharge" key, giving {"recharge":{...}}.
        String requestJSON = "{\"recharge\":" + ChatMessageHelper.mapToJson(mapObj).toString() + "}";
        // Recharge orders are sent with the "cz" tag and the page's orderType as type.
        postRequst.orderCreateRequst(
                acc.getUid(),
                acc.getToken(),
                "1",
                "",
                "",
                orderAmount,
                orderType,
                "cz",
                requestJSON
        );
    }

    public void createLevelOrder(String payType, String amount, String levelId, String level) {
        showMbProgress(mContext.getResources().getString(R.string.data_requst_tips));
        // An empty type string becomes 0; a non-numeric one throws NumberFormatException before
        // any request is built.
        this.payType = Integer.parseInt(StringUtils.defaultIfEmpty(payType, "0"));
        setType(this.payType, this.payType);
        postRequst = new PostRequst(resultHandler);
        if (StringUtils.isEmpty(sign.apiSecret))
            return;
        //请求参数
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("level_id", levelId);
        requestMap.put("level", level);
        // Unlike the recharge body, the level parameters are sent unwrapped, e.g.
        // {"level_id":...,"level":...}.
        String requestJSON = ChatMessageHelper.mapToJson(requestMap).toString();
        // Level orders use the "sj" tag and the raw type string from the callback.
        postRequst.orderCreateRequst(
                acc.getUid(),
                acc.getToken(),
                "1",
                "",
                "",
                amount,
                payType,
                "sj",
                requestJSON
        );
    }

    /**
     * 请求服务器回调接口
     */
    public Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 100 are handled; arg1 of 1 means msg.obj holds the response
            // body.
            if (msg.what == 100) {
                int status = msg.arg1;
                dissMbProgress();
                if (status == 1) {
                    String str = msg.obj.toString();
                    if (!StringUtils.isEmpty(str)) {
                        try {
                            JsonObjectWrapper json = new JsonObjectWrapper(str);
                            CommonConvert jsonResolver = new CommonConvert(json);
                            int state = jsonResolver.getInt("status");
                            String message = jsonResolver.getString("msg");
                            // Any status other than 10000 is forwarded to PublicHandler and the
                            // activity is closed; the later else branch also shows the message as
                            // a toast.
                            if (state != 10000) {
                                PublicHandler.getIntences()
                                        .sendStates(state, message);
                                backFinish();
                            }
                            if (state == 10000) {
                                String returnTime = json.readString("time");

                                String dataStr = jsonResolver.getString("data");
                                // A success reply without data shows its message and loads no
                                // cashier page.
                                if (StringUtils.isEmpty(dataStr)) {
                                    ToastUtil.showBottom(mContext, message, 1);
                                    return;
                                } else {
                                    JsonObjectWrapper dataObj = new JsonObjectWrapper(
                                            dataStr);

                                    CommonConvert jsonResolverDatas = new CommonConvert(
                                            dataObj);
                                    String orderId = jsonResolverDatas.getString("orderid");
                                    String orderTime = jsonResolverDatas.getString("date");
                                    String orderAmount = jsonResolverDatas.getString("amount");
                                    // requstMap is cleared so keys from an earlier request do not
                                    // get into the signed cashier URL, which is built from
                                    // language, uid, order id, app key and the server's time.
                                    requstMap.clear();
                                    requstMap.put("langId", "" + acc.getLangId());
                                    requstMap.put("uid", acc.getUid());
                                    requstMap.put("orderid", orderId);
                                    requstMap.put("AppKey", sign.getApiKey());
                                    requstMap.put("time", returnTime);
                                    String url = sign.buildCashierUrl(rootHost, requstMap);
                                    // The cashier page becomes the main page before it loads, and
                                    // nothing loads when signing yields an empty URL.
                                    if (!StringUtils.isEmpty(url)) {
                                        setMainPager(url);
                                        startLoadingUrl(url);
                                    }
                                }
                            } else {
                                ToastUtil.showBottom(mContext, message, 1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A failed request returns to the previous screen with success set to "0" and
                    // result code 1008.
                    extraMap.put("success", "0");
                    backHistory(1008, true, false, extraMap);
                    ToastUtil.showBottom(mContext, mContext.getString(R.string.requst_fail_tips), 1);
                }
            }
        }
    };
}
