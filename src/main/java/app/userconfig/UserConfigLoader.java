/*
 * Loads the user configuration from a URL and keeps the most recent result as a UserConfig.
 * loadUserConfig sends the request through NetRequst with the callback owned by ajaxCallBack. The
 * reply reaches ajaxListener, which either parses the body or stores a fallback config with streak
 * hint 0. The outcome is reported through UserConfigCallback.onStatus as 1 for parsed, 0 for
 * failure or no network, and -1 for one specific certificate failure. release detaches the
 * listener and clears the static instance, so the next getInstance builds a fresh loader.
 */
package app.userconfig;

import android.content.Context;

import com.http.requstData.NetRequst;
import com.http.requstData.ajaxCallback.NetRequstAjaxCallBack;
import com.view.main.sign.UserConfig;

import app.util.LogUtil;
import app.common.util.StringUtils;
import app.user.UserSession;
import lib.json.JsonObjectWrapper;

import org.json.JSONException;

public class UserConfigLoader {

    public UserConfig userConfig;
    public Context context;
    public NetRequstAjaxCallBack ajaxCallBack;

    public UserConfigCallback callback;

    /**
     * The listener is attached here, so the loader receives replies only while ajaxCallBack still
     * holds it; release removes it.
     */
    public UserConfigLoader(Context context) {
        this.context = context;
        ajaxCallBack = new NetRequstAjaxCallBack(context);
        ajaxCallBack.setOnNetRequstAjaxCallBack(ajaxListener);
    }

    public static UserConfigLoader instance;

    /**
     * The context is used only when the instance is first created; later calls ignore their
     * argument.
     */
    public static UserConfigLoader getInstance(Context context) {
        if (instance == null) {
            instance = new UserConfigLoader(context);
        }
        return instance;
    }

    public NetRequstAjaxCallBack.OnNetRequstAjaxCallBack ajaxListener = new NetRequstAjaxCallBack.OnNetRequstAjaxCallBack() {
        @Override
        public void AjaxCallBack(boolean b, String s, Object o) {
            if (b) {
                String sign_res = o.toString();
                parseUserConfig(sign_res);
            } else {
                // A failure whose message names that certificate authority reports -1. This branch
                // stores the fallback config even with no callback set, while the other failure
                // branch stores it only when a callback exists.
                if (s.contains("Unacceptable certificate: CN=Let's Encrypt Authority X3, O=Let's Encrypt, C=US")) {
                    UserConfig currentUserConfig = new UserConfig();
                    currentUserConfig.onStreakHint(0);
                    setUserConfig(currentUserConfig);
                    if (getCallback(UserConfigLoader.this) != null) {
                        getCallback(UserConfigLoader.this).onStatus(-1);
                    }
                } else {
                    if (getCallback(UserConfigLoader.this) != null) {
                        UserConfig currentUserConfig = new UserConfig();
                        currentUserConfig.onStreakHint(0);
                        setUserConfig(currentUserConfig);
                        getCallback(UserConfigLoader.this).onStatus(0);
                    }
                }
            }
        }

    };

    public void parseUserConfig(String responseProperty) {
        try {
            // The raw response is saved before parsing, so it stays in UserSession even if a later
            // read fails.
            UserSession.getInstance().setUserConfigJson(responseProperty);
            JsonObjectWrapper json = new JsonObjectWrapper(responseProperty);
            UserSession.getInstance().setSignFlag(json.readString("sign_flag"));
            UserConfig currentUserConfig = new UserConfig();
            currentUserConfig.onStreakHint(1);
            // Each required read can throw JSONException. Any single missing or mistyped field
            // discards the whole parse and takes the fallback in the catch block.
            currentUserConfig.setNickname(json.getString("ws_host"));
            currentUserConfig.setAvatarUrl(json.getString("ws_port"));
            currentUserConfig.setPoints(json.getInt("space_custom_price"));
            currentUserConfig.setLevel(json.getInt("video_upload_price"));
            currentUserConfig.onNoticeHint(json.getInt("video_view_price"));
            currentUserConfig.onScoreHint(json.getInt("signin_complement_price"));
            currentUserConfig.onLevelHint(json.getInt("signin_pre_price"));
            currentUserConfig.onStatusText(json.getString("intimacy_rule")); //亲密度规则
            currentUserConfig.onMedalHint(json.getInt("upload_user_size"));
            currentUserConfig.onRankHint(json.getInt("upload_avatar_size"));
            currentUserConfig.onBadgeHint(json.getInt("upload_im_size"));
            currentUserConfig.onRewardHint(json.getInt("upload_credit_size"));
            currentUserConfig.onTaskHint(json.getInt("upload_identity_size"));
            currentUserConfig.onBonusHint(json.getInt("upload_consumption_size"));
            currentUserConfig.onCoinHint(json.getInt("video_inbox_price"));
            currentUserConfig.onTitleHint(json.getInt("video_home_price"));
            currentUserConfig.onVipHint(json.getInt("video_user_center_price"));
            currentUserConfig.onGiftHint(json.getInt("video_meteor_price"));
            currentUserConfig.setSignDays(json.getInt("check_img_price"));
            currentUserConfig.setBalance(json.optInt("balance"));
            UserSession.getInstance().setPurchaseSwitch(json.readString("purchase_switch"));

            // The new config replaces the old one only after every field has been read.
            setUserConfig(currentUserConfig);

            if (callback != null) {
                callback.onStatus(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UserConfig currentUserConfig = new UserConfig();
            currentUserConfig.onStreakHint(0);
            setUserConfig(currentUserConfig);
            if (callback != null) {
                callback.onStatus(0);
            }
        }

    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    /**
     * Never returns null: before any load, or after release, it creates an empty UserConfig and
     * keeps it.
     */
    public UserConfig getUserConfig() {
        if (userConfig == null) {
            userConfig = new UserConfig();
        }
        return userConfig;
    }

    /**
     * After this call, this object must not be used to load again, because ajaxCallBack is null. A
     * new loader should be obtained from getInstance.
     */
    public void release() {

        if (ajaxCallBack != null) {
            ajaxCallBack.setOnNetRequstAjaxCallBack(null);
            ajaxCallBack = null;
        }
        if (userConfig != null) {
            userConfig = null;
        }
        setCallback(null);
        if (instance != null) {
            instance = null;
        }

    }

    /**
     * An empty URL returns with no callback at all. With no network, status 0 is reported and the
     * stored config is left unchanged.
     */
    public void loadUserConfig(String verifyUrl) {
        if (StringUtils.isEmpty(verifyUrl)) {
            return;
        }
        if (StringUtils.isNetworkConnected(context)) {
            //在这里发起一下请求：
            LogUtil.log("我要开始加载用户配置了", "----------" + verifyUrl);
            NetRequst.getInstance().userConfigRequst(verifyUrl, ajaxCallBack.callback);
        } else {
            if (callback != null) {
                callback.onStatus(0);
            }
        }

    }

    public void setCallback(UserConfigCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the field directly, so the anonymous listener sees whichever callback is set when the
     * reply arrives.
     */
    public static UserConfigCallback getCallback(UserConfigLoader loader) {
        return loader.callback;
    }

    public interface UserConfigCallback {
        void onStatus(int status);
    }
}
