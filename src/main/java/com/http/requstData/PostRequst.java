/*
 * Builds and sends POST requests to the app's HTTP API through the xUtils HttpUtils client, with
 * one public method per endpoint, and reports each reply to an Android Handler. Most endpoint
 * methods follow the same order: set the url field from ApiConfig.BASE_URL plus a path, create a
 * fresh RequestParams, add the shared session and device fields with an addHead variant, add their
 * own body parameters, set openRequstTimeLimit and tag, then call uploadMethod. url, params, tag
 * and openRequstTimeLimit are instance fields that each call overwrites, so an instance holds only
 * the latest request's state. uploadMethod can hold back a request as a duplicate through
 * RequstUtils when the limit flag is on. Otherwise it posts the request and hands the raw response
 * string to the handler in a UPSUCCESS message whose arg1 is 1 for success and 0 for failure.
 */
package com.http.requstData;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.dev.baseClass.RichsmileyApp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import app.data.ApiConfig;
import app.user.UserSession;
import app.common.cache.DataCache;
import app.common.util.JsonEncoder;
import app.util.LogUtil;
import app.common.util.StringUtils;

import java.io.File;

/**
 * 接口请求文件。
 * 
 *             url:接口的http地址 params:http接口需要的参数 openRequstTimeLimit :
 *             是否打开最小请求时间限制(true为打开) handler:请求后Message的回调地址 tag:
 *             请求字段拼接（access_token、时间戳除外）。如：uid=1&showUid=2
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class PostRequst {

    /**
     * Put in Message.what for both successful and failed replies, so a receiving Handler has to
     * read arg1 to tell the two outcomes apart.
     */
    public final static int UPSUCCESS = 100;

    /**
     * Receives every response Message. The callbacks read this field when the reply arrives, not
     * when the request was sent, so calling setHandler while a request is in flight sends that
     * reply to the new handler.
     */
    private Handler handler;

    /**
     * A single xUtils client, created in the constructor and reused for every request this
     * instance sends.
     */
    private HttpUtils http;

    /**
     * Holds the parameters of the request being built. Each endpoint method assigns a new
     * RequestParams before calling an addHead variant, because those helpers write into this field
     * and would hit a NullPointerException on the first call if it were still unset.
     */
    private RequestParams params;

    /**
     * Endpoint of the most recently built request, returned by getUrl. It stays empty until an
     * endpoint method runs.
     */
    private String url = "";

    /**
     * Query-style summary joined to url to form the duplicate key in uploadMethod. Methods that do
     * not assign it keep the value left by the previous call on this instance.
     */
    private String tag = "";

    /**
     * When true, uploadMethod registers url + tag with RequstUtils and skips sending if that call
     * reports the key as already present. The response callbacks also read it to decide whether to
     * release the entry.
     */
    private boolean openRequstTimeLimit;

    /**
     * Keeps the handler for later replies, which setHandler can swap out, and builds the one
     * HttpUtils client that all requests from this instance share.
     */
    public PostRequst(Handler handler) {

        this.handler = handler;
        http = new HttpUtils();

    }

    /**
     * Adds the fields the authenticated calls share: session uid and language, platform, app
     * version name and code, device brand, model and OS release, and a client timestamp. It also
     * sets an Authorization header of "Bearer " followed by the session token. params must already
     * hold the request's RequestParams.
     */
    public void addHead() {
        params.addBodyParameter("uid", UserSession.getInstance().getUid());
        // Concatenating with "" gives the string form of whatever the session getter returns,
        // since body parameters here are strings.
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("platform", "android");
        params.addBodyParameter("version", RichsmileyApp.getInstance().GetVersionName());
        params.addBodyParameter("v", RichsmileyApp.getInstance().GetVersionCode() + "");
        // The + "" on the device getters also means a null return is sent as the text "null"
        // rather than failing.
        params.addBodyParameter("brand", JsonEncoder.getBrand() + "");
        params.addBodyParameter("model", JsonEncoder.getModel() + "");
        params.addBodyParameter("release", JsonEncoder.getRelease() + "");
        params.addBodyParameter("client_timestamp", StringUtils.getTimestamp());


        // Goes in a header rather than the body. The session token is read here, at build time, so
        // a token changed afterwards does not reach params that were already built.
        params.addHeader("Authorization", "Bearer " + UserSession.getInstance().getToken());

    }

    /**
     * Same fields as addHead() except that langId comes from the caller instead of the session.
     * setlang relies on this to send a language other than the session's current one.
     */
    public void addHead(String langId) {
        params.addBodyParameter("uid", UserSession.getInstance().getUid());
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("platform", "android");
        params.addBodyParameter("version", RichsmileyApp.getInstance().GetVersionName());
        params.addBodyParameter("v", RichsmileyApp.getInstance().GetVersionCode() + "");
        params.addBodyParameter("brand", JsonEncoder.getBrand() + "");
        params.addBodyParameter("model", JsonEncoder.getModel() + "");
        params.addBodyParameter("release", JsonEncoder.getRelease() + "");
        params.addBodyParameter("client_timestamp", StringUtils.getTimestamp());
        params.addHeader("Authorization", "Bearer " + UserSession.getInstance().getToken());
    }

    /**
     * Same fields as addHead() except that the Authorization header carries the token passed in
     * rather than the session token. tokenlogin uses it to authenticate with a caller-supplied
     * token.
     */
    public void addHeadToken(String token) {
        params.addBodyParameter("uid", UserSession.getInstance().getUid());
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("platform", "android");
        params.addBodyParameter("version", RichsmileyApp.getInstance().GetVersionName());
        params.addBodyParameter("v", RichsmileyApp.getInstance().GetVersionCode() + "");
        params.addBodyParameter("brand", JsonEncoder.getBrand() + "");
        params.addBodyParameter("model", JsonEncoder.getModel() + "");
        params.addBodyParameter("release", JsonEncoder.getRelease() + "");
        params.addBodyParameter("client_timestamp", StringUtils.getTimestamp());
        params.addHeader("Authorization", "Bearer " + token);
    }

    /**
     * 语言设置
     *
     * @param langId
     */
    public void setlang(String langId) {
        // Uses addHead(langId) so the requested language travels in the langId body field. tag is
        // not assigned here, and the limit flag is cleared, so the stale tag is never used as a
        // duplicate key.
        url = ApiConfig.BASE_URL + "/setlang?";
        params = new RequestParams();


        addHead(langId);
        openRequstTimeLimit = false;
        uploadMethod(params, url);

    }

    public void getReportList() {
        // Sends only the common addHead fields, with no endpoint-specific parameters, and leaves
        // tag as the previous call set it.
        url = ApiConfig.BASE_URL + "/video/report/type?";
        params = new RequestParams();


        addHead();
        openRequstTimeLimit = false;
        uploadMethod(params, url);

    }

    /**
     * 刷新token
     *
     * @param refreshToken
     */
    public void refreshToken(String refreshToken) {
        // Sends only the common fields, with the session token in the Authorization header. It
        // assigns neither openRequstTimeLimit nor tag, so uploadMethod sees whatever values the
        // previous call on this instance left in them.
        url = ApiConfig.BASE_URL + "refresh?";
        params = new RequestParams();
        addHead();

        uploadMethod(params, url);
    }

    public void crash(String model, String text) {
        // Builds params without any addHead variant, so this request carries no Authorization
        // header and none of the shared device fields, only uid, model and text.
        url = ApiConfig.BASE_URL + "/crash?";

        params = new RequestParams();
        // The "" + prefix turns the session uid into a string; a null uid is sent as "null".
        params.addBodyParameter("uid", "" + UserSession.getInstance().getUid());
        params.addBodyParameter("model", model);
        params.addBodyParameter("text", text);
        openRequstTimeLimit = false;
        uploadMethod(params, url);

    }

    /**
     * 用户登录
     *
     * @param name
     * @param password
     * @param langId
     */
    public void login(String name, String password, String langId) {
        // Puts the credentials in the body alongside the common fields. tag records name, password
        // and langId as the duplicate key, which uploadMethod ignores because the flag is cleared
        // just below.
        url = ApiConfig.BASE_URL + "login?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("name", name);
        params.addBodyParameter("password", password);
        params.addBodyParameter("langId", langId);

        openRequstTimeLimit = false;
        tag = "name=" + name + "&password=" + password + "&langId=" + langId;
        uploadMethod(params, url);

    }

    /**
     * 用户通过二维码登录
     *
     * @param checkUid 需要登录的账号id
     * @param code     当前登录的账号授权码
     */
    public void qrcodeAppLogin(String checkUid, String code) {
        // Sends the account id to sign in and the current account's code next to the common
        // session fields; the Authorization header still carries the session token.
        url = ApiConfig.BASE_URL + "/qrcode/app/login/call?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("checkUid", checkUid);
        params.addBodyParameter("code", code);

        openRequstTimeLimit = false;
        tag = "checkUid=" + checkUid + "&code=" + code;
        uploadMethod(params, url);

    }

    /**
     * 用户退出
     *
     * @param uid
     * @param token
     * @param registration_id
     */
    public void logout(String uid, String token, String registration_id) {
        // The caller's uid, token and registration_id go in the body on top of the common fields,
        // while the Authorization header keeps the session token read by addHead.
        url = ApiConfig.BASE_URL + "logout?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);

        params.addBodyParameter("token", token);
        params.addBodyParameter("registration_id", registration_id);

        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&registration_id=" + registration_id;
        uploadMethod(params, url);
    }

    public void userResetpassword(String email, String captcha,
                                  String password) {
        // Sends email, captcha and the new password with the common fields, and records all three
        // in tag.
        url = ApiConfig.BASE_URL + "user/resetpassword?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("email", email);
        params.addBodyParameter("captcha", captcha);

        params.addBodyParameter("password", password);

        openRequstTimeLimit = false;
        tag = "email=" + email + "&captcha=" + captcha + "&password=" + password;
        uploadMethod(params, url);
    }

    /**
     * 用户注册
     *
     * @param inviteCode
     * @param name
     * @param password
     * @param sex
     * @param mobile
     * @param email
     * @param weight
     * @param height
     * @param introduce
     * @param langId
     */
    public void register(String inviteCode, String name, String password,
                         String sex, String mobile, String email, String weight,
                         String height, String introduce, String langId, String code) {
        // Sends code, name, password, sex, email and langId with the common fields.
        url = ApiConfig.BASE_URL + "register?";

        params = new RequestParams();
        addHead();
        // inviteCode is optional: it is left out of the body when StringUtils.isEmpty reports it
        // empty, while tag still records whatever value was passed.
        if (!StringUtils.isEmpty(inviteCode)) {
            params.addBodyParameter("inviteCode", inviteCode);
        }
        params.addBodyParameter("code", code);
        params.addBodyParameter("name", name);
        params.addBodyParameter("password", password);

        params.addBodyParameter("sex", sex);
        params.addBodyParameter("email", email);
        params.addBodyParameter("langId", langId);
        openRequstTimeLimit = false;
        tag = "inviteCode=" + inviteCode + "&code=" + code + "&password=" + password
                + "&sex=" + sex + "&email=" + email
                + "&langId=" + langId;
        uploadMethod(params, url);
    }

    /***
     * 用管户修改个人信息
     *
     * @param uid
     * @param weight
     * @param height
     * @param work
     * @param edu
     * @param emotion
     * @param about
     * @param name
     * @param sex
     * @param birthday
     */
    public void personChangeInfoRequst(String uid, String weight, String height,
                                       String work, String edu, String emotion, String about, String name,
                                       String sex, String birthday, String Country, String Province, String phone, String introduce) {
        // Each profile field below is added only when non-empty, so an empty argument leaves that
        // key out of the body entirely instead of sending a blank value. uid is always sent.
        url = ApiConfig.BASE_URL + "user/change/info?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        if (!StringUtils.isEmpty(weight)) {
            // Drops the last two characters before sending, for example "60kg" becomes "60" and
            // "175cm" becomes "175". A one-character value makes substring(0, -1) throw
            // StringIndexOutOfBoundsException, and a two-character value sends "".
            params.addBodyParameter("weight", weight.substring(0, weight.length() - 2));
        }
        if (!StringUtils.isEmpty(height)) {
            params.addBodyParameter("height", height.substring(0, height.length() - 2));
        }
        if (!StringUtils.isEmpty(work)) {
            params.addBodyParameter("work", work);
        }
        if (!StringUtils.isEmpty(edu)) {
            params.addBodyParameter("edu", edu);
        }
        if (!StringUtils.isEmpty(emotion)) {
            params.addBodyParameter("emotion", emotion);
        }
        if (!StringUtils.isEmpty(about)) {
            params.addBodyParameter("about", about);
        }
        if (!StringUtils.isEmpty(name)) {
            params.addBodyParameter("name", name);
        }
        if (!StringUtils.isEmpty(sex)) {
            params.addBodyParameter("sex", sex);
        }
        if (!StringUtils.isEmpty(birthday)) {
            params.addBodyParameter("birthday", birthday);
        }
        if (!StringUtils.isEmpty(phone)) {
            params.addBodyParameter("phone", phone);
        }
        if (!StringUtils.isEmpty(Country)) {
            params.addBodyParameter("country", Country);
        }
        if (!StringUtils.isEmpty(Province)) {
            params.addBodyParameter("province", Province);
        }
        if (!StringUtils.isEmpty(introduce)) {
            params.addBodyParameter("introduce", introduce);
        }
        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&work=" + work + "&edu=" + edu;
        uploadMethod(params, url);
    }

    /***
     * 女士发送照片聊天
     *
     * @param uid
     * @param showUid
     * @param imglist
     *            逗号拼接的字符串
     * @param session_id
     */
    public void ladySendImage(String uid, String showUid, String imglist,
                              String session_id) {
        // session_id is sent under the body key "extra", and the tag records it under the same
        // name so the duplicate key matches the request body.
        url = ApiConfig.BASE_URL + "/send/img/message?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("showUid", showUid);
        params.addBodyParameter("imglist", imglist);
        params.addBodyParameter("extra", session_id);
        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&showUid=" + showUid + "&imglist=" + imglist + "&extra="
                + session_id;

        uploadMethod(params, url);

    }

    /***
     * 通过邀请码验证用户
     *
     * @param uid
     * @param inviteCode
     */
    public void userInviteCodeRequst(String uid, String inviteCode) {
        // Sends the uid and inviteCode pair with the common fields, and records both in tag.
        url = ApiConfig.BASE_URL + "/user/write/invite/code?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("inviteCode", inviteCode);
        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&inviteCode=" + inviteCode;

        uploadMethod(params, url);

    }

    /***
     * 验证某个邀请码是否存在
     */
    public void inviteCodeRequst(String inviteCode) {
        // Only inviteCode is added beyond the common fields. tag is just that code, so two checks
        // of the same code would share a duplicate key if the limit were enabled.
        url = ApiConfig.BASE_URL + "/check/invite/code?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("inviteCode", inviteCode);
        openRequstTimeLimit = false;
        tag = "inviteCode=" + inviteCode;

        uploadMethod(params, url);
    }

    /***
     * 保存秘密问题
     *
     * @param uid
     * @param answer
     */
    public void saveQuestionRequst(String uid, String answer) {
        // Sends uid and answer with the common fields; tag includes the answer text.
        url = ApiConfig.BASE_URL + "/user/save/questions?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("answer", answer);

        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&answer=" + answer;

        uploadMethod(params, url);

    }

    /***
     * 忘记密码
     *
     * @param email
     *            邮箱
     * @param password
     *            密码
     * @param captcha
     *            邮件验证码
     */
    public void resetpassword(String email, String captcha, String password) {
        // Same body shape as userResetpassword (email, captcha, password) but posted to the
        // "resetpassword" path instead of "user/resetpassword".
        url = ApiConfig.BASE_URL + "resetpassword?";
        params = new RequestParams();
        addHead();

        params.addBodyParameter("email", email);
        params.addBodyParameter("captcha", captcha);
        params.addBodyParameter("password", password);
        openRequstTimeLimit = false;
        tag = "email=" + email + "&captcha=" + captcha + "&password=" + password;
        uploadMethod(params, url);
    }


    public void shopGiftCardBuy(String forUid, String gid) {
        // forUid is optional and is omitted from the body when empty; gid is always sent.
        url = ApiConfig.BASE_URL + "/shop/gift/card/buy?";
        params = new RequestParams();
        addHead();

        if (!StringUtils.isEmpty(forUid)) {
            params.addBodyParameter("forUid", forUid);
        }
        params.addBodyParameter("gid", gid);
        openRequstTimeLimit = false;
        tag = "forUid=" + forUid + "&gid=" + gid;
        uploadMethod(params, url);
    }

    public void shopGiftEffects(String gid, String number, String gift_card) {
        // Sends gid and number, and may add source_type depending on gift_card.
        url = ApiConfig.BASE_URL + "/shop/gift/effects?";
        params = new RequestParams();
        addHead();

        params.addBodyParameter("gid", gid);
        params.addBodyParameter("number", number);
        // The isEmpty check runs first so equals is not called on a null gift_card. Only the exact
        // text "1" adds source_type "2"; for example, "0" or "" sends no source_type at all.
        if (!StringUtils.isEmpty(gift_card) && gift_card.equals("1")) {
            params.addBodyParameter("source_type", "2");
        }

        openRequstTimeLimit = false;
        tag = "gid=" + gid + "&number=" + number;
        uploadMethod(params, url);
    }

    public void shopGiftOtherSubmit(String uid, String toName, String gid,
                                    String number) {
        // Sends uid, toName, gid and number, and mirrors them in tag in the same order.
        url = ApiConfig.BASE_URL + "/shop/gift/other/submit?";
        params = new RequestParams();
        addHead();

        params.addBodyParameter("uid", uid);
        params.addBodyParameter("toName", toName);
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("number", number);

        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&toName=" + toName + "&gid=" + gid + "&number="
                + number;
        uploadMethod(params, url);
    }

    public void shopGiftCardAlone(String uid, String toName, String gid,
                                  String number) {
        // Takes the same arguments and body keys as shopGiftOtherSubmit but posts to
        // /shop/gift/card/alone. tag is not assigned, so it keeps the previous call's value.
        url = ApiConfig.BASE_URL + "/shop/gift/card/alone?";
        params = new RequestParams();
        addHead();

        params.addBodyParameter("uid", uid);
        params.addBodyParameter("toName", toName);
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("number", number);

        openRequstTimeLimit = false;
        uploadMethod(params, url);
    }

    /***
     * 地址搜索
     */
    public void photoSearch(String uid, String name) {
        // Sends uid and the search name with the common fields.
        url = ApiConfig.BASE_URL + "/photo/search?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("name", name);
        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&name=" + name;
        uploadMethod(params, url);
    }

    /***
     * 回复邮件图片写信认证
     *
     * @param uid
     * @param for_uid
     * @param is_check_status
     * @param img_id
     */
    public void photoCheckImage(String uid, String for_uid,
                                String is_check_status, String img_id, String message_id) {
        // img_id is optional and is added only when non-empty. uid, for_uid, is_check_status and
        // message_id are always sent.
        url = ApiConfig.BASE_URL + "/photo/checkimage?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("for_uid", for_uid);
        params.addBodyParameter("is_check_status", is_check_status);
        if (!StringUtils.isEmpty(img_id)) {
            params.addBodyParameter("img_id", img_id);
        }
        params.addBodyParameter("message_id", message_id);
        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&for_uid=" + for_uid + "&message_id=" + message_id
                + "&img_id=" + img_id + "&message_id=" + message_id;
        uploadMethod(params, url);
    }

    /**
     * @param uid
     * @param source_type 1：聊天中
     * @param message_id
     */
    public void photoCheckPopup(String uid,
                                String source_type, String message_id) {
        // Sends uid, source_type and message_id as given, with no emptiness checks.
        url = ApiConfig.BASE_URL + "/photo/checkpopup?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("source_type", source_type);
        params.addBodyParameter("message_id", message_id);
        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&source_type=" + source_type + "&message_id="
                + message_id;
        uploadMethod(params, url);
    }

    /**
     * @param uid
     * @param for_uid
     * @param source_type 1：聊天中
     * @param is_send_status 是否需要发信
     * @param message
     * @param ltimestamp
     * @param session_id
     */
    public void photoSendpopup(String uid, String for_uid,
                               String source_type, String is_send_status, String message,
                               String ltimestamp, String session_id) {
        // Sends all seven values. session_id goes out under "extra", and its + "" turns a null id
        // into "null" instead of passing null to RequestParams.
        url = ApiConfig.BASE_URL + "/photo/sendpopup?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("for_uid", for_uid);
        params.addBodyParameter("source_type", source_type);
        params.addBodyParameter("is_send_status", is_send_status);
        params.addBodyParameter("message", message);
        params.addBodyParameter("ltimestamp", ltimestamp);
        params.addBodyParameter("extra", session_id + "");
        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&for_uid=" + for_uid + "&source_type="
                + source_type + "&is_send_status=" + is_send_status
                + "&message=" + message + "&ltimestamp=" + ltimestamp
                + "&extra=" + session_id;
        uploadMethod(params, url);
    }

    public void photoSendImage(String uid, String for_uid,
                               String is_send_status, String message, String ltimestamp,
                               String session_id) {
        // Same body as photoSendpopup without source_type, posted to /photo/sendimage. session_id
        // is again sent as "extra".
        url = ApiConfig.BASE_URL + "/photo/sendimage?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("for_uid", for_uid);

        params.addBodyParameter("is_send_status", is_send_status);
        params.addBodyParameter("message", message);
        params.addBodyParameter("ltimestamp", ltimestamp);
        params.addBodyParameter("extra", session_id);
        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&for_uid=" + for_uid + "&is_send_status="
                + is_send_status + "&message=" + message + "&ltimestamp="
                + ltimestamp + "&extra=" + session_id;
        uploadMethod(params, url);

    }

    public void expressionSendDeduction(String uid, String for_uid,
                                        String is_emotion_check_status, String emotion_type_id, String emotion_id,
                                        String ltimestamp, String extra) {
        // Sends the emotion identifiers and check status. "" + extra converts a null extra to the
        // text "null".
        url = ApiConfig.BASE_URL + "/im/emotion/send/deduction?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("for_uid", for_uid);
        params.addBodyParameter("is_emotion_check_status", is_emotion_check_status);
        params.addBodyParameter("emotion_type_id", emotion_type_id);
        params.addBodyParameter("emotion_id", emotion_id);
        params.addBodyParameter("ltimestamp", ltimestamp);
        params.addBodyParameter("extra", "" + extra);
        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&for_uid=" + for_uid + "&=is_emotion_check_status="
                + is_emotion_check_status + "&emotion_type_id=" + emotion_type_id
                + "&emotion_id=" + emotion_id + "&ltimestamp=" + ltimestamp + "&extra=" + extra;
        uploadMethod(params, url);
    }

    public void expressionSendPopup(String uid, String emotion_type_id, String emotion_id,
                                    String ltimestamp, String extra) {
        // Like expressionSendDeduction but without for_uid or the check status, posted to the
        // popup path.
        url = ApiConfig.BASE_URL + "/im/emotion/send/popup?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("emotion_type_id", emotion_type_id);
        params.addBodyParameter("emotion_id", emotion_id);
        params.addBodyParameter("ltimestamp", ltimestamp);
        params.addBodyParameter("extra", "" + extra);
        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&emotion_type_id=" + emotion_type_id + "&emotion_id="
                + emotion_id + "&ltimestamp=" + ltimestamp + "&extra=" + extra;
        uploadMethod(params, url);
    }

    /**
     * 补发签到
     *
     * @param uid
     * @param fuid
     * @param signin_dates
     */
    public void imSigninComplementRequst(String uid, String fuid,
                                         String signin_dates) {
        // After addHead, this method reads the session langId again and adds it, then uid, fuid
        // and signin_dates. The same langId value appears in tag.
        url = ApiConfig.BASE_URL + "/signin_new/reissue?";
        params = new RequestParams();
        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("fuid", fuid);
        params.addBodyParameter("signin_dates", signin_dates);
        openRequstTimeLimit = false;
        tag = "langId=" + langId + "&uid=" + uid + "&fuid=" + fuid
                + "&signin_dates=" + signin_dates;
        uploadMethod(params, url);
    }

    /**
     * 后一次签到接口(预签提交)
     */
    public void imSigninPreRequst(String uid, String fuid, String signin_dates) {
        // Same parameters and tag layout as imSigninComplementRequst, posted to the pre_sign path.
        url = ApiConfig.BASE_URL + "/signin_new/pre_sign?";
        params = new RequestParams();
        addHead();

        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("fuid", fuid);
        params.addBodyParameter("signin_dates", signin_dates);
        openRequstTimeLimit = false;
        tag = "langId=" + langId + "&uid=" + uid + "&fuid=" + fuid
                + "&signin_dates=" + signin_dates;
        uploadMethod(params, url);
    }

    public void imSigninRequst(String uid, String fuid, String signin_dates) {
        // Same parameters and tag layout as the other signin_new calls, posted to the signin path.
        url = ApiConfig.BASE_URL + "/signin_new/signin?";
        params = new RequestParams();
        addHead();

        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("fuid", fuid);
        params.addBodyParameter("signin_dates", signin_dates);
        openRequstTimeLimit = false;
        tag = "langId=" + langId + "&uid=" + uid + "&fuid=" + fuid
                + "&signin_dates=" + signin_dates;
        uploadMethod(params, url);

    }

    /***
     * 保存签到时间表
     */
    public void imSigninSetNoticeRequst(String uid, String fuid, String status) {
        // Sends status in place of signin_dates, with the session langId, uid and fuid, to the
        // set_remind path.
        url = ApiConfig.BASE_URL + "/signin_new/set_remind?";
        params = new RequestParams();
        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("fuid", fuid);
        params.addBodyParameter("status", status);
        openRequstTimeLimit = false;
        tag = "langId=" + langId + "&uid=" + uid + "&fuid=" + fuid + "&status="
                + status;
        uploadMethod(params, url);
    }

    /***
     * 实体礼物列表
     */
    public void intimacyGiftlist(String giftType, String categoryIdStr, String page, String pagesize) {
        // Sends gift_type, category_id, page and pagesize.
        url = ApiConfig.BASE_URL + "/intimacy/giftlist?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("gift_type", giftType);
        String categoryId = categoryIdStr;
        // "-100" is mapped to an empty category_id, so "-100" sends "" while "5" sends "5".
        // categoryIdStr must not be null, because equals is called on it directly.
        if (categoryIdStr.equals("-100")) {
            categoryId = "";
        }
        params.addBodyParameter("category_id", categoryId);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pagesize", pagesize);
        openRequstTimeLimit = false;
        tag = "gift_type=" + giftType + "&category_id=" + categoryId
                + "&page=" + page + "&pagesize=" + pagesize;
        uploadMethod(params, url);
    }

    /**
     * 实体礼物商店购买接口
     */
    public void intimacyRealbuy(String for_uid, String real_gift_id,
                                String real_num) {
        // Takes uid from the session rather than from an argument. The other three values are
        // concatenated with "", so a null argument is sent as "null".
        url = ApiConfig.BASE_URL + "/intimacy/realbuy?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", UserSession.getInstance().getUid());

        params.addBodyParameter("for_uid", "" + for_uid);
        params.addBodyParameter("real_gift_id", real_gift_id + "");
        params.addBodyParameter("real_num", "" + real_num);

        openRequstTimeLimit = false;
        tag = "uid=" + UserSession.getInstance().getUid() + "&for_uid=" + for_uid
                + "&real_gift_id=" + real_gift_id + "&real_num=" + real_num;
        uploadMethod(params, url);
    }

    public void intimacyRealOrderDelete(String order_id) {
        // Only order_id is added beyond the common fields; tag also includes the session uid.
        url = ApiConfig.BASE_URL + "/intimacy/real/order/delete?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("order_id", order_id);

        openRequstTimeLimit = false;
        tag = "uid=" + UserSession.getInstance().getUid() + "&order_id=" + order_id;
        uploadMethod(params, url);
    }

    public void intimacySetGiftAuth(String message_id) {
        // Sends message_id with the common fields and uses it alone as the tag.
        url = ApiConfig.BASE_URL + "/intimacy/set/giftAuth?";

        params = new RequestParams();
        addHead();

        params.addBodyParameter("message_id", message_id);

        openRequstTimeLimit = false;

        tag = "message_id=" + message_id;
        uploadMethod(params, url);
    }

    public void intimacyGetFlashPhoto(String uid, String touid, String message_id, String authType, String flash_auth) {
        // Sends uid, touid, message_id, auth_type and flash_auth. authType maps to the snake-case
        // key auth_type.
        url = ApiConfig.BASE_URL + "/intimacy/get/flashPhoto?";

        params = new RequestParams();
        addHead();

        params.addBodyParameter("uid", uid);

        params.addBodyParameter("touid", touid);
        params.addBodyParameter("message_id", message_id);
        params.addBodyParameter("auth_type", authType);
        params.addBodyParameter("flash_auth", flash_auth);

        openRequstTimeLimit = false;

        tag = "uid=" + uid + "&touid=" + touid + "&message_id=" + message_id +
                "&auth_type=" + authType + "&flash_auth=" + flash_auth;
        uploadMethod(params, url);
    }


    /**
     * 发送闪照
     */
    public void intimacySendFlashPhoto(String uid, String touid, String
            image, String authType, String flashAuth, String extra) {
        // The image value is sent as a string body field here, not as a file; the other fields
        // follow the same key naming as intimacyGetFlashPhoto.
        url = ApiConfig.BASE_URL + "/intimacy/send/flashPhoto?";

        params = new RequestParams();
        addHead();

        params.addBodyParameter("uid", uid);

        params.addBodyParameter("touid", touid);

        params.addBodyParameter("image", image);
        params.addBodyParameter("auth_type", authType);
        params.addBodyParameter("flash_auth", flashAuth);
        params.addBodyParameter("extra", extra);

        openRequstTimeLimit = false;

        tag = "uid=" + uid + "&touid=" + touid + "&image=" + image + "&auth_type=" + authType +
                "&flash_auth=" + flashAuth + "&extra=" + extra;
        uploadMethod(params, url);
    }

    /**
     * 实体礼物取消赠送接口
     */
    public void intimacyRefuseAuthorizeGive(String forUid, String consumeFlowId,
                                            String extra, String isCheckStatus) {
        // Sends for_uid, consume_flow_id, is_check_status and extra, each without emptiness
        // checks.
        url = ApiConfig.BASE_URL + "/intimacy/refuse/authorize/give?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("for_uid", forUid);
        params.addBodyParameter("consume_flow_id", consumeFlowId);
        params.addBodyParameter("is_check_status", isCheckStatus);
        params.addBodyParameter("extra", extra);
        openRequstTimeLimit = false;
        tag = "for_uid=" + forUid + "&consume_flow_id=" + consumeFlowId
                + "&is_check_status=" + isCheckStatus + "&extra=" + extra;
        uploadMethod(params, url);
    }

    /**
     * 实体礼物赠送同意接口
     * <p/>
     * for_uid	礼物赠送方uid<必填>		47357
     * fictitious_gift_id	礼物id<必填>		4
     * gift_attributes	礼物属性附加[format{"228":"xl"}]<必填>		{"228":"xl"}
     * consume_flow_id	0<必填>		481654616043
     * is_check_status	默认值为 1  0不同意 1同意<必填>		1
     * real_num	礼物数量
     * fictitious_gift_intimacy	礼物亲密度
     * reply_extra	回复信件内容
     * gift_extra	礼物信件内容
     */
    public void intimacyCheckAuthorizeGive(String forUid, String
            fictitiousGiftId, String giftAttributes, String realNum,
                                           String fictitiousGiftIntimacy, String replyExtra, String giftExtra,
                                           String consumeFlowId, String isCheckStatus) {
        // All nine values are sent unconditionally. tag lists all of them except gift_extra, so
        // two requests differing only in gift_extra would share a duplicate key.
        url = ApiConfig.BASE_URL + "/intimacy/check/authorize/give?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("for_uid", forUid);
        params.addBodyParameter("fictitious_gift_id", fictitiousGiftId);
        params.addBodyParameter("gift_attributes", giftAttributes);
        params.addBodyParameter("real_num", realNum);
        params.addBodyParameter("fictitious_gift_intimacy", fictitiousGiftIntimacy);
        params.addBodyParameter("reply_extra", replyExtra);
        params.addBodyParameter("gift_extra", giftExtra);
        params.addBodyParameter("consume_flow_id", consumeFlowId);
        params.addBodyParameter("is_check_status", isCheckStatus);
        openRequstTimeLimit = false;
        tag = "for_uid=" + forUid + "&fictitious_gift_id=" + fictitiousGiftId
                + "&gift_attributes=" + giftAttributes + "&real_num=" +
                realNum + "&fictitious_gift_intimacy=" + fictitiousGiftIntimacy +
                "&reply_extra=" + replyExtra + "&consume_flow_id=" + consumeFlowId + "&is_check_status=" + isCheckStatus;
        uploadMethod(params, url);
    }

    /**
     * 接受實體禮物
     */
    public void intimacyConfirmAuthorize(String for_uid, String consume_flow_id) {
        // Sends the giver's for_uid and the consume_flow_id with the common fields.
        url = ApiConfig.BASE_URL + "/intimacy/confirm/authorize?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("for_uid", for_uid);
        params.addBodyParameter("consume_flow_id", consume_flow_id);

        openRequstTimeLimit = false;

        tag = "for_uid=" + for_uid + "&consume_flow_id="
                + consume_flow_id;
        uploadMethod(params, url);
    }

    public void jpushBindSubmit(String extra, String last_uid,
                                String registration_id) {
        // Sends last_uid and registration_id with the common fields.
        url = ApiConfig.BASE_URL + "/jpush/bind?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("last_uid", last_uid);
        params.addBodyParameter("registration_id", registration_id);

        openRequstTimeLimit = false;
        tag = "last_uid=" + last_uid + "&registration_id=" + registration_id;
        uploadMethod(params, url);
    }

    /***
     * 通過Token登錄
     *
     * @param checkUid
     * @param token
     */
    public void tokenlogin(String checkUid, String token) {
        // addHeadToken is used so the Authorization header carries the token argument rather than
        // the one held in UserSession.
        url = ApiConfig.BASE_URL + "tokenlogin?";
        params = new RequestParams();
        addHeadToken(token);
        params.addBodyParameter("checkUid", checkUid);
        openRequstTimeLimit = false;
        tag = "checkUid=" + checkUid;
        uploadMethod(params, url);
    }

    /***
     * 个人主页获取另一用个资料
     */
    public void visitorGetSubmit(String uid, String size, String page) {
        // The size argument comes before page in the signature, but the body and tag add page
        // first; the order in the call matters because both are plain strings.
        url = ApiConfig.BASE_URL + "/visitor/get?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("size", size);

        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&page=" + page + "&size=" + size;
        uploadMethod(params, url);
    }

    public void visitorAddSubmit(String uid, String showUid) {
        // Sends uid and showUid with the common fields.
        url = ApiConfig.BASE_URL + "/visitor/add?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("showUid", showUid);
        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&showUid=" + showUid;
        uploadMethod(params, url);
    }

    /**
     * 举报
     */
    public void reportSubmit(String uid, String email, String subject,
                             String content) {
        // After addHead, this adds langId, uid, platform and a version read from GetVersionStr,
        // then the report's email, subject and content.
        url = ApiConfig.BASE_URL + "report?";

        params = new RequestParams();
        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("platform", "android");
        String version = RichsmileyApp.getInstance().GetVersionStr();
        params.addBodyParameter("version", version);
        params.addBodyParameter("email", email);
        params.addBodyParameter("subject", subject);
        params.addBodyParameter("content", content);

        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&email=" + email + "&subject=" + subject
                + "&content=" + content;
        uploadMethod(params, url);

    }

    public void reportUser(String showUid, String report_type) {
        // Sends showUid and report_type; the reporting user is identified only by the common
        // fields.
        url = ApiConfig.BASE_URL + "/user/report?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("showUid", showUid);
        params.addBodyParameter("report_type", report_type);

        openRequstTimeLimit = false;
        tag = "showUid=" + showUid + "&report_type=" + report_type;
        uploadMethod(params, url);
    }

    /**
     * Sends the request over the network. It takes params and url as arguments but reads
     * openRequstTimeLimit, tag and handler from the fields. The callbacks capture the final url
     * argument, so a later call that reassigns this.url does not change the key they log or cache
     * under.
     */
    public void uploadMethod(RequestParams params, final String url) {

        // Logged before the duplicate check, so requests that are later skipped still appear in
        // the log.
        LogUtil.log("http====", "我还在加载中。。。。" + url);

        if (openRequstTimeLimit) {

            // A true result from addRequst means the key url + tag is taken, and the method
            // returns without sending or notifying the handler. Example: with tag
            // "uid=1&showUid=2", the key is the full endpoint URL followed by "uid=1&showUid=2".
            if (RequstUtils.getInstance().addRequst(url + tag)) {
                return;
            }

        }

        // Sends asynchronously; the method returns at once, and the outcome reaches the handler
        // only through one of the two callbacks below.
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String result) {
                        // Message.obtain takes a message from the platform pool instead of
                        // allocating a new one for each reply.
                        Message msg = Message.obtain();
                        msg.what = UPSUCCESS;
                        // arg1 0 marks failure; obj carries the failure result string from xUtils.
                        msg.arg1 = 0;
                        msg.obj = result;
                        LogUtil.log("response.result====", url
                                + "===result==" + result);
                        handler.sendMessage(msg);

                        try {
                            // On failure, the result is stored in DataCache under the endpoint
                            // URL. The try block keeps an exception from the cache out of the HTTP
                            // callback.
                            DataCache.getInstance().save(url, result);
                            if (openRequstTimeLimit) {
                                // Releases the pending entry that was registered before sending,
                                // but only when the flag, read now rather than at send time, is
                                // still true.
                                RequstUtils.getInstance().removeRequst();

                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        Message msg = Message.obtain();
                        msg.what = UPSUCCESS;
                        // arg1 1 marks success; obj is the raw response body string, which the
                        // handler has to parse itself.
                        msg.arg1 = 1;
                        msg.obj = response.result;
                        LogUtil.log("response.result====", url
                                + "===result==" + response.result);
                        handler.sendMessage(msg);

                        // Same release as in the failure path, so an enabled limit clears its
                        // entry whichever way the request ends.
                        if (openRequstTimeLimit) {

                            RequstUtils.getInstance().removeRequst();

                        }

                    }
                });
    }

    public String getUrl() {
        // Returns the endpoint of the last request built, including its trailing "?". A request
        // still in flight keeps the URL it was sent with.
        return url;
    }

    public void setHandler(Handler handler) {

        // Replies that arrive after this call go to the new handler, including replies to requests
        // sent earlier, since the callbacks read the field.
        this.handler = handler;
    }

    /**
     * 订单创建接口
     *
     * @param uid
     * @param uname
     * @param for_type
     * @param for_uid
     * @param for_uname
     * @param amount
     * @param type
     * @param description
     * @param ext
     */
    public void orderCreateRequst(String uid, String uname, String for_type, String for_uid, String for_uname,
                                  String amount, String type, String description, String ext) {
        // Sends the order fields plus a fixed apiv of "2", which also ends the tag.
        url = ApiConfig.BASE_URL + "/order/create?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("uname", uname);
        params.addBodyParameter("for_type", for_type);
        params.addBodyParameter("for_uid", for_uid);
        params.addBodyParameter("for_uname", for_uname);
        params.addBodyParameter("amount", amount);
        params.addBodyParameter("type", type);
        params.addBodyParameter("description", description);
        params.addBodyParameter("ext", ext);
        params.addBodyParameter("apiv", "2");


        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&uname=" + uname + "&for_type=" + for_type + "&for_uid=" + for_uid + "&for_uname=" + for_uname +
                "&amount=" + amount + "&type=" + type + "&description=" + description + "&ext=" + ext + "&apiv=2";

        uploadMethod(params, url);
    }

    /**
     * 用户礼物或麦币明细
     *
     * @param id          1礼物 2麦币
     * @param reveal_type 新增(1)or消耗（2）
     */
    public void pursedDetails(String id, String reveal_type) {
        // Sends id and reveal_type unchanged; the allowed codes are listed in the method's doc
        // comment above.
        url = ApiConfig.BASE_URL + "/user/get/purse?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("id", id);
        params.addBodyParameter("reveal_type", reveal_type);

        openRequstTimeLimit = false;
        tag = "id=" + id + "&reveal_type=" + reveal_type;
        uploadMethod(params, url);
    }

    public void emotionGiveSubmit(String id, String uid, String forUid) {
        // Sends the item id with the giving uid and the receiving forUid.
        url = ApiConfig.BASE_URL + "/emotion/give?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("id", id);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("forUid", forUid);

        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&id=" + id + "&forUid=" + forUid;
        uploadMethod(params, url);
    }

    /**
     * 购买
     *
     * @param uid id
     * @param id
     */
    public void emotionBuySubmit(String uid, String id) {
        // Sends uid and item id; tag lists them in the same order as the body.
        url = ApiConfig.BASE_URL + "/emotion/buy?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("id", id);

        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&id=" + id;
        uploadMethod(params, url);
    }

    /**
     * 删除会员消费记录
     *
     * @param pid
     */
    public void consumptionDelete(String pid) {
        // Only pid is added beyond the common fields.
        url = ApiConfig.BASE_URL + "/user/delete/consumption/photo?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("pid", pid);

        openRequstTimeLimit = false;
        tag = "pid=" + pid;
        uploadMethod(params, url);
    }

    public void mailboxDelete(String id) {
        // Deletes by id; the request shape is identical to mailboxRead except for the path.
        url = ApiConfig.BASE_URL + "/user/mailbox/delete?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("id", id);

        openRequstTimeLimit = false;
        tag = "id=" + id;
        uploadMethod(params, url);
    }

    public void mailboxRead(String id) {
        // Marks the mailbox item read by id, with the same single-field body as mailboxDelete.
        url = ApiConfig.BASE_URL + "/user/mailbox/read?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("id", id);

        openRequstTimeLimit = false;
        tag = "id=" + id;
        uploadMethod(params, url);
    }

    /**
     * 小视频详情
     *
     * @param uid    用户id
     * @param vid    视频id
     * @param type   来源类型  (1.地址添加到魅力盒子的视屏id
     *               2.分享添加到魅力盒子的视屏id
     *               3.推送 4.点击推荐按钮 5. 正常发布)
     */
    public void videoBoxPlayRequst(String uid, String boxId, String vid, String type) {
        // Adds the session langId, uid, box_id, vid and type. tag is not assigned, so it keeps the
        // previous call's value.
        url = ApiConfig.BASE_URL + "video/box/play?";

        params = new RequestParams();
        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("box_id", boxId);
        params.addBodyParameter("vid", vid);
        params.addBodyParameter("type", type);

        openRequstTimeLimit = false;

        uploadMethod(params, url);
    }

    public void videoBoxPlayWithAcceptRequst(String uid, String boxId, String vid, String accept, String type, String is_send_status_video) {
        // Same endpoint as videoBoxPlayRequst, but adds accept and is_send_status_video. box_id
        // and vid are optional here.
        url = ApiConfig.BASE_URL + "video/box/play?";

        params = new RequestParams();
        //1：点击播放按钮；2：列表播放按钮；3：打不开；4：视屏不存在或对方屏蔽你
        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);
        // box_id and vid are each omitted when empty, while tag still records both, so an empty
        // value appears there as an empty string or "null".
        if (!StringUtils.isEmpty(boxId)) {
            params.addBodyParameter("box_id", boxId);

        }
        if (!StringUtils.isEmpty(vid)) {
            params.addBodyParameter("vid", vid);

        }
        params.addBodyParameter("accept", accept);
        params.addBodyParameter("type", type);
        params.addBodyParameter("is_send_status_video", is_send_status_video);

        openRequstTimeLimit = false;
        tag = "langId=" + langId + "&uid=" + uid + "&vid=" + vid + "&box_id=" + boxId + "&accept=" + accept + "&is_send_status_video=" + is_send_status_video;

        uploadMethod(params, url);
    }

    /**
     * 小视频详情
     *
     * @param uid    用户id
     * @param vid    视频id
     */
    public void videoRefreshPlayRequst(String uid, String vid, String accept) {
        // Posts langId, uid and vid to the refresh/play path.
        url = ApiConfig.BASE_URL + "video/refresh/play?";

        params = new RequestParams();


        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);

        params.addBodyParameter("vid", vid);

        openRequstTimeLimit = false;
        tag = "langId=" + langId + "&uid=" + uid + "&vid=" + vid;

        uploadMethod(params, url);
    }

    /**
     * Adds accept and is_send_status_video to the refresh/play fields.
     */
    public void videoRefreshPlayWithAcceptRequst(String uid, String vid, String type, String accept, String is_send_status_video) {
        url = ApiConfig.BASE_URL + "video/refresh/play?";

        params = new RequestParams();
        //1：点击播放按钮；2：列表播放按钮；3：打不开；4：视屏不存在或对方屏蔽你


        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);

        params.addBodyParameter("vid", vid);
        params.addBodyParameter("accept", accept);

        params.addBodyParameter("is_send_status_video", is_send_status_video);

        openRequstTimeLimit = false;
        tag = "langId=" + langId + "&uid=" + uid + "&vid=" + vid + "&accept=" + accept + "&is_send_status_video=" + is_send_status_video;

        uploadMethod(params, url);
    }

    /**
     * 点赞
     *
     * @param uid
     * @param vid
     * @param status 点赞状态 1点赞  2取消赞
     */
    public void videoLike(String uid, String vid, String status) {
        // Sends status unchanged; the like and unlike codes are the ones documented in the
        // method's doc comment above.
        url = ApiConfig.BASE_URL + "video/like?";

        params = new RequestParams();

        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);

        params.addBodyParameter("vid", vid);
        params.addBodyParameter("status", status);

        openRequstTimeLimit = false;
        tag = "langId=" + langId + "&uid=" + uid + "&vid=" + vid + "&status=" + status;

        uploadMethod(params, url);
    }

    /**
     * Always sends an empty box_id and passes the accept argument under the body key "type". No
     * tag is assigned.
     */
    public void homeVideoBoxPlayRequst(String uid, String vid, String accept) {
        url = ApiConfig.BASE_URL + "video/box/play?";

        params = new RequestParams();


        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("box_id", "");
        params.addBodyParameter("vid", vid);

        params.addBodyParameter("type", accept);

        openRequstTimeLimit = false;

        uploadMethod(params, url);
    }

    public void homeVideoBoxPlayWithAcceptRequst(String uid, String vid, String accept, String type, String is_send_status_video) {
        // Like videoBoxPlayWithAcceptRequst but with box_id always sent as "", so vid alone
        // identifies the video; accept and type are separate fields here.
        url = ApiConfig.BASE_URL + "video/box/play?";

        params = new RequestParams();
        //1：点击播放按钮；2：列表播放按钮；3：打不开；4：视屏不存在或对方屏蔽你


        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("box_id", "");
        params.addBodyParameter("vid", vid);
        params.addBodyParameter("accept", accept);

        params.addBodyParameter("type", type);
        params.addBodyParameter("is_send_status_video", is_send_status_video);

        openRequstTimeLimit = false;
        tag = "langId=" + langId + "&uid=" + uid + "&vid=" + vid + "&box_id=" + "" + "&accept=" + accept + "&is_send_status_video=" + is_send_status_video;

        uploadMethod(params, url);
    }

    public void videoDelete(String uid, String vid) {
        // Sends langId, uid and vid to the video/del path.
        url = ApiConfig.BASE_URL + "video/del?";

        params = new RequestParams();

        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("vid", vid);

        openRequstTimeLimit = false;
        tag = "langId=" + langId + "&uid=" + uid + "&vid=" + vid;

        uploadMethod(params, url);
    }

    public void videoUpload(String uid, String source, String to, File file) {
        // Attaches the video File itself through addBodyParameter, alongside langId, uid and
        // source. No tag is assigned.
        url = ApiConfig.BASE_URL + "video/upload?";

        params = new RequestParams();


        addHead();
        String langId = UserSession.getInstance().getLangId() + "";
        params.addBodyParameter("langId", langId);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("source", source);

        // "to" is added only when source is exactly "2". source must not be null, because equals
        // is called on it.
        if (source.equals("2")) {
            params.addBodyParameter("to", to);
        }
        params.addBodyParameter("file", file);


        openRequstTimeLimit = false;

        uploadMethod(params, url);
    }


    public void homevideoAdd(String uid, String vid, String type) {
        // Sends uid, vid and type to the home-video add path.
        url = ApiConfig.BASE_URL + "/user/homevideo/add?";

        params = new RequestParams();

        addHead();

        params.addBodyParameter("uid", uid);
        params.addBodyParameter("vid", vid);

        params.addBodyParameter("type", type);


        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&vid=" + vid + "&type=" + type;

        uploadMethod(params, url);
    }


    public void homevideoDelete(String uid, String vid) {
        // Sends uid and vid to the matching delete path; no type is needed.
        url = ApiConfig.BASE_URL + "/user/homevideo/delete?";

        params = new RequestParams();

        addHead();

        params.addBodyParameter("uid", uid);
        params.addBodyParameter("vid", vid);


        openRequstTimeLimit = false;
        tag = "uid=" + uid + "&vid=" + vid;

        uploadMethod(params, url);
    }

    public void homevideoGet(String showUid, String langId) {
        // Adds the caller's langId after addHead has already added the session's langId, then
        // showUid.
        url = ApiConfig.BASE_URL + "/user/homevideo/get?";

        params = new RequestParams();

        addHead();

        params.addBodyParameter("showUid", showUid);
        params.addBodyParameter("langId", langId);


        openRequstTimeLimit = false;
        tag = "showUid=" + showUid + "&langId=" + langId;

        uploadMethod(params, url);
    }

    public void imCardCreateRequst(String to, String email, String address, String tel, String cardWarrantId) {
        // Sends recipient, email, address, tel and cardWarrantId. tag leaves out tel.
        url = ApiConfig.BASE_URL + "/im/v2/card/create?";

        params = new RequestParams();

        addHead();

        params.addBodyParameter("to", to);

        params.addBodyParameter("email", email);

        params.addBodyParameter("address", address);

        params.addBodyParameter("tel", tel);

        params.addBodyParameter("cardWarrantId", cardWarrantId);


        openRequstTimeLimit = false;
        tag = "to=" + to + "&email=" + email + "&address=" + address + "&cardWarrantId=" + cardWarrantId;

        uploadMethod(params, url);
    }

    public void imCardUpDataRequst(String email, String address, String tel, String cardId) {
        // Updates an existing card by cardId with email, address and tel, all of which appear in
        // tag.
        url = ApiConfig.BASE_URL + "/im/v2/card/update?";

        params = new RequestParams();

        addHead();


        params.addBodyParameter("email", email);

        params.addBodyParameter("address", address);

        params.addBodyParameter("tel", tel);

        params.addBodyParameter("cardId", cardId);


        openRequstTimeLimit = false;
        tag = "email=" + email + "&address=" + address + "&tel=" + tel + "&cardId=" + cardId;

        uploadMethod(params, url);
    }


    public void spaceBuySubmit(String id, String showUid) {
        // Sends id and showUid with the common fields.
        url = ApiConfig.BASE_URL + "/im/space/buy?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("id", id);
        params.addBodyParameter("showUid", showUid);

        openRequstTimeLimit = false;

        tag = "id=" + id + "&showUid=" + showUid;
        uploadMethod(params, url);
    }


    public void spaceRejectSubmit(String name, String url, String id) {
        // The parameter named url shadows the field, so this.url holds the endpoint while the bare
        // url is the value sent as the "url" body field and written into tag.
        this.url = ApiConfig.BASE_URL + "/im/space/reject/edit?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("name", name);
        params.addBodyParameter("url", url);
        params.addBodyParameter("id", id);

        openRequstTimeLimit = false;

        tag = "name=" + name + "&url=" + url + "&id=" + id;
        uploadMethod(params, this.url);
    }

    public void spaceCreateSubmit(String name, String url, String showUid) {
        // Same shadowing as spaceRejectSubmit: the argument url is a body value, and uploadMethod
        // receives this.url as the endpoint.
        this.url = ApiConfig.BASE_URL + "/im/space/create?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("name", name);
        params.addBodyParameter("url", url);
        params.addBodyParameter("showUid", showUid);

        openRequstTimeLimit = false;

        tag = "name=" + name + "&url=" + url + "&showUid=" + showUid;
        uploadMethod(params, this.url);
    }

    public void spaceRenewSubmit(String id, String showUid) {
        // Sends id and showUid to the renew path, with the same body as spaceBuySubmit.
        url = ApiConfig.BASE_URL + "/im/space/renew?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("id", id);
        params.addBodyParameter("showUid", showUid);

        openRequstTimeLimit = false;

        tag = "id=" + id + "&showUid=" + showUid;
        uploadMethod(params, url);
    }

    public void spaceSetSubmit(String id, String showUid) {
        // Sends id and showUid to the set path, with the same body shape as the other space calls.
        url = ApiConfig.BASE_URL + "/im/space/set?";

        params = new RequestParams();
        addHead();
        params.addBodyParameter("id", id);
        params.addBodyParameter("showUid", showUid);

        openRequstTimeLimit = false;

        tag = "id=" + id + "&showUid=" + showUid;

        uploadMethod(params, url);
    }

    public void intimacyFictitiousGive(String beignorUid, String beignorSex,
                                       String giftId, String giftAttr, String giftNum, String giftIntimacy,
                                       String giftCoin, String extent) {
        // The sender's uid and sex come from UserSession, and the recipient's values come from the
        // arguments; each gift field maps to its snake-case key.
        url = ApiConfig.BASE_URL + "/intimacy/fictitious/give?";

        params = new RequestParams();
        addHead();

        params.addBodyParameter("uid", UserSession.getInstance().getUid());
        params.addBodyParameter("sex", UserSession.getInstance().getSex());
        params.addBodyParameter("for_uid", beignorUid);
        params.addBodyParameter("for_sex", beignorSex);
        params.addBodyParameter("fictitious_gift_id", giftId);
        params.addBodyParameter("gift_attributes", giftAttr);
        params.addBodyParameter("real_num", giftNum);
        params.addBodyParameter("fictitious_gift_intimacy", giftIntimacy);
        params.addBodyParameter("fictitious_gift_coin", giftCoin);
        params.addBodyParameter("gift_extra", extent);

        openRequstTimeLimit = false;
        tag = "uid=" + UserSession.getInstance().getUid() + "&sex=" + UserSession.getInstance().getSex() +
                "&forUid=" + beignorUid +
                "&for_sex=" + beignorSex + "&fictitious_gift_id=" + giftId + "&gift_attributes=" + giftAttr + "&real_num=" + giftNum +
                "&fictitious_gift_intimacy=" + giftIntimacy + "&fictitious_gift_coin=" + giftCoin + "&gift_extra=" + extent;

        uploadMethod(params, url);
    }


    public void intimacyCheckVirtualGive(String touid, String intimacy, String giftExtra) {
        // Takes uid from the session and sends touid, intimacy and giftExtra as "extra".
        url = ApiConfig.BASE_URL + "/intimacy/check/virtual/give?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("uid", UserSession.getInstance().getUid());
        params.addBodyParameter("touid", touid);
        params.addBodyParameter("intimacy", intimacy);
        params.addBodyParameter("extra", giftExtra);

        openRequstTimeLimit = false;
        tag = "uid=" + UserSession.getInstance().getUid() + "&touid=" + touid + "&extra=" + giftExtra;

        uploadMethod(params, url);
    }

    public void imTranslateRequst(String message, String lang) {
        // Sends the message text and the target lang; tag is set before the limit flag is cleared,
        // which uploadMethod does not depend on.
        url = ApiConfig.BASE_URL + "im/translate?";
        params = new RequestParams();
        addHead();
        params.addBodyParameter("message", message);
        params.addBodyParameter("lang", lang);
        tag = "message=" + message + "&lang=" + lang;
        openRequstTimeLimit = false;
        uploadMethod(params, url);
    }
}
