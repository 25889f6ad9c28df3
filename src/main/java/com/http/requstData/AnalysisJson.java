/*
 * Turns JSON response strings from the server into model objects and hands them to a callback,
 * AnalysisResult for one payload or AnalysisResult2 for two, always with a success flag. One
 * lazily created shared instance is used. Each parse method builds its models locally and reports
 * through result.status. The instance itself keeps only the last status code, the last list vid
 * and a default tip text. Most envelope parsers reject an empty string, read status and msg,
 * forward any status other than 10000 to PublicHandler, and only then unpack data; login, register
 * and token refresh also write the profile into UserSession and the IM database before reporting
 * success.
 */
package com.http.requstData;

import android.content.Context;

import app.chat.ChatMessageHelper;
import app.chat.ImManager;
import app.util.LogUtil;
import app.common.util.StringUtils;
import app.ui.feed.video.adapter.FeedVideoItem;
import app.feed.adapter.UserItem;
import app.comment.Comment;
import app.gift.intimacy.GiftDetail;
import app.gift.intimacy.GiftOption;
import app.gift.intimacy.GiftSection;
import app.ui.mine.order.RealGiftOrder;
import app.order.model.OrderGroup;
import app.order.model.OrderItem;
import app.eltavo.EltaVoItem;
import app.eltavo.EltaVoList;
import app.user.UserSession;
import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

import com.ZenraVo.UserInfo;
import com.dev.baseClass.PublicHandler;
import com.dev.baseClass.RichsmileyApp;
import com.http.requstData.ajaxModel.MyHeartModel;
import com.http.requstData.ajaxModel.PersonModel;
import com.http.requstData.ajaxModel.PrivateDataModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.http.requstData.ajaxModel.StarModel;
import com.http.requstData.ajaxModel.StarVideoBoxModel;
import com.toolkit.toolkit.json.CommonConvert;
import com.view.mine.visitor.VisitorModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AnalysisJson {
    public Context mContext;
    public AnalysisResult analysisResult;
    /**
     * Created on the first getInstance call. Nothing in this class clears or replaces it
     * afterwards, so every caller shares the fields below.
     */
    public static AnalysisJson analysisJson;
    /**
     * Holds the last status code seen by analysisChangePsdJson or analysisRegisterJson, read back
     * through getStatus. No other parser writes it, so it reflects whichever of those two ran most
     * recently.
     */
    public int status;
    /**
     * Written by analysVideoListJson and read through getVid, which turns a null or empty value
     * into an empty string.
     */
    public String vid = "";
    /**
     * Fallback message captured once, when the shared instance is built. It is the failure payload
     * for parse errors and empty lists in many parsers. The concatenation makes a new string, so
     * later changes to SYSTME_TIPS are not seen by this instance.
     */
    public String systemTips = "" + RichsmileyApp.getInstance().SYSTME_TIPS;

    /**
     * Suffix appended to failure messages so callers can split on ';'. A msg of "x" becomes
     * "x;-1", and a parse error reports "null;-1".
     */
    private String FAIL_CODE = ";-1";

    /**
     * 单例模式
     *
     * @return AnalysisJson 对象
     */
    public synchronized static AnalysisJson getInstance() {
        // The synchronized modifier on the method means two threads calling at once still end up
        // with the same single instance.
        if (analysisJson == null) {
            analysisJson = new AnalysisJson();
        }
        return analysisJson;
    }

    /**
     * Stores a callback on the shared instance. The parse methods below report only to the
     * callback passed in each call.
     */
    public void setAnalysisResult(AnalysisResult analysisResult) {
        this.analysisResult = analysisResult;
    }

    /**
     * 消费记录解析
     *
     * @param jsonData
     * @param result
     */
    public void analysConsumeDataJson(String jsonData, AnalysisResult result) {
        // Parses a bare JSON array of consumption records into Comment objects. The list is
        // created before the try, so both failure paths still hand back a non-null list that keeps
        // any records parsed before the bad element.
        ArrayList<Comment> list = new ArrayList<Comment>();
        try {
            // This expects a plain array rather than the status/msg envelope used by most other
            // parsers, and it has no empty-input guard of its own.
            JsonArrayWrapper jsonArray = new JsonArrayWrapper(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                Comment item = new Comment();
                JsonObjectWrapper jsonObject = jsonArray.getObject(i);
                CommonConvert convert = new CommonConvert(jsonObject);
                // Comment is used as a generic record here, so fields are mapped by slot, not by
                // meaning: id goes to extraNumber, from_uid to userId, name to title, type to
                // extraThree and sub_type to extraTwo. The screen that reads these must use the
                // same mapping.
                item.setExtraNumber(convert.getInt("id"));
                item.setUserId(convert.getString("from_uid"));

                // The intimacy value is shown as a deduction by prefixing a minus sign to the raw
                // string, so "30" becomes "-30". It is stored in the nickname slot.
                String intimacy = "-" + convert.getString("intimacy");
                item.setNickname(intimacy);
                item.setTitle(convert.getString("name"));

                // Appending "000" turns a seconds string into a milliseconds string without any
                // numeric parsing. For example, "123" becomes "123000". If created_at comes back
                // empty, the result is just "000".
                String acceptTime = convert.getString("created_at") + "000";
                item.setTimestamp(acceptTime + "");

                item.setExtraThree(convert.getString("type"));
                item.setExtraTwo(convert.getString("sub_type"));
                list.add(item);
            }
            result.status(true, list);
        } catch (JSONException e) {
            e.printStackTrace();
            result.status(false, list);
        } catch (Exception e) {
            e.printStackTrace();
            result.status(false, list);
        }
    }

    /**
     * 首页解析
     *
     * @param jsonData
     * @param result
     */
    public void analysHomeDataJson(String jsonData, AnalysisResult result) {
        // Parses the home page object, which holds a paging value lastId and a list of people. The
        // holder is created up front so that the failure paths also report a non-null object.
        PublicJsonObjList jsonObjList = new PublicJsonObjList();
        ArrayList<PersonModel> members = new ArrayList<PersonModel>();

        try {
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            // lastId is read before the list, so it is already set on the holder if the list later
            // fails to parse.
            jsonObjList.lastId = convert.getString("lastId");
            // There is no null or empty check on the array here. An empty list gives success with
            // an empty member list.
            JsonArrayWrapper array = convert.getObjectArray("list");
            for (int i = 0; i < array.length(); i++) {
                PersonModel person = new PersonModel();
                JsonObjectWrapper obj = array.getObject(i);
                CommonConvert convert2 = new CommonConvert(obj);
                // Numeric fields (online, avatar and image sizes) go through getInt. The rest are
                // kept as strings exactly as received.
                person.online = convert2.getInt("online");//在线状态
                person.vip = convert2.getString("vip");//vip状态
                person.userId = convert2.getString("userId");
                person.name = convert2.getString("name");
                person.avatar = convert2.getString("avatar");
                person.avatar_width = convert2.getInt("avatar_width");
                person.avatar_height = convert2.getInt("avatar_height");
                person.role = convert2.getString("role");
                person.roleType = convert2.getString("roleType");
                person.about = convert2.getString("about");
                person.aboutStatus = convert2.getString("aboutStatus");
                person.images = convert2.getString("images");
                person.image_width = convert2.getInt("image_width");
                person.image_height = convert2.getInt("image_height");
                person.age = convert2.getString("age");
                person.countryName = convert2.getString("countryName");
                person.giveLike = convert2.getString("giveLike");

                members.add(person);
            }
            // members is attached only after every entry has parsed. A failure partway through the
            // loop leaves jsonObjList.list unassigned in the failure payload.
            jsonObjList.list = members;
            result.status(true, jsonObjList);
        } catch (JSONException e) {
            e.printStackTrace();
            result.status(false, jsonObjList);
        } catch (Exception e) {
            e.printStackTrace();
            result.status(false, jsonObjList);
        }
    }

    /**
     * 礼物意亲送支头解析
     *
     * @param type
     * @param jsonData
     * @param result
     */

    public void analysIntimacyDataJson(String type, String jsonData, AnalysisResult result) {
        try {
            // Builds gift sections from a JSON array of sections, each with its own gift list. An
            // empty body reports "" while a malformed body reports "null;-1", so the two cases
            // produce different payloads.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonArrayWrapper jsonArray = new JsonArrayWrapper(jsonData);
            // An empty top-level array counts as failure, not as an empty success.
            if (jsonArray.length() != 0) {
                ArrayList<GiftSection> list = new ArrayList<GiftSection>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    GiftSection section = new GiftSection();
                    JsonObjectWrapper jsonObject = jsonArray.getObject(i);
                    CommonConvert convert = new CommonConvert(jsonObject);
                    // The section id is stored in title and its name in subtitle.
                    section.title = convert.getString("id");
                    section.subtitle = convert.getString("name");
                    JsonArrayWrapper array = convert.getObjectArray("list");
                    // A section without a list is still added to the result, just with no items
                    // set.
                    if (array != null) {
                        ArrayList<GiftOption> data = new ArrayList<GiftOption>();
                        // Each item list begins with a marker option whose name is "-100". It
                        // carries the section id in type and the caller's type argument in value.
                        // Real gifts therefore start at index 1, and code reading these items has
                        // to treat index 0 differently.
                        GiftOption option = new GiftOption();
                        option.name = "-100";
                        option.type = convert.getString("id");
                        option.value = type;
                        data.add(option);
                        for (int j = 0; j < array.length(); j++) {
                            JsonObjectWrapper work = array.getObject(j);
                            CommonConvert convert2 = new CommonConvert(work);
                            GiftOption option1 = new GiftOption();
                            // Gift fields are mapped as id to name, name to value and gift_type to
                            // type, which differs from the marker option above.
                            option1.name = convert2.getString("id");
                            option1.value = convert2.getString("name");
                            option1.type = convert2.getString("gift_type");
                            data.add(option1);
                        }
                        section.setItems(data);
                    }
                    list.add(section);
                }
                result.status(true, list);
            } else {
                result.status(false, "null" + FAIL_CODE);
            }

        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 礼物意亲送详情解析
     *
     * @param jsonData
     * @param result
     */

    public void analysIntimacyStoreDetailDataJson(String jsonData, AnalysisResult result) {
        try {
            // Parses one gift's detail object into a GiftDetail. An empty body fails with an
            // empty-string payload.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            GiftDetail option = new GiftDetail();
            option.giftId = convert.getString("id");
            option.title = convert.getString("name");
            option.coverUrl = convert.getString("cover");
            option.description = convert.getString("gift_introduce");
            String star = convert.getString("shelve_at");
            // The price comes from gold_intimacy_num and the unit from gold_coin. Both are kept as
            // strings.
            option.price = convert.getString("gold_intimacy_num");
            option.unit = convert.getString("gold_coin");
            String couple = convert.getString("reserve_num");
            // scroll_images arrives as a string that itself holds a JSON array of image strings,
            // so it is parsed a second time. That parse runs outside the inner try, so an error
            // there is not absorbed locally.
            String scroll = convert.getString("scroll_images");
            JsonArrayWrapper array1 = new JsonArrayWrapper(scroll);
            ArrayList<String> image = new ArrayList<String>();
            // The inner try absorbs errors from individual elements. Images read before the bad
            // element are kept, and the detail is still reported as a success.
            try {
                for (int j = 0; j < array1.length(); j++) {
                    image.add(array1.getString(j));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            option.pictures = image;
            // gift_details is likewise a nested JSON array string, here made of objects. Each
            // object's img_url is collected into detailImages in array order.
            String date = convert.getString("gift_details");
            JsonArrayWrapper array2 = new JsonArrayWrapper(date);
            ArrayList<String> iamge = new ArrayList<String>();
            try {
                for (int i = 0; i < array2.length(); i++) {
                    JsonObjectWrapper jsonObject2 = array2.getObject(i);
                    String src = jsonObject2.getString("img_url");
                    iamge.add(src);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            option.detailImages = iamge;
            // The success payload is the GiftDetail itself. Every failure payload is a string, so
            // callers must check the flag before casting.
            result.status(true, option);
        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 上传图片产币
     *
     * @param jsonData
     * @param result
     */
    public void analysLadySendImgJson(String jsonData, AnalysisResult result) {
        try {
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            // Envelope check: any status other than 10000 is forwarded to PublicHandler with msg,
            // and msg alone is returned as failure. Unlike the photo popup parsers, the status
            // code is not appended.
            int status = convert.getInt("status");
            String msg = convert.getString("msg");
            if (status != 10000) {
                PublicHandler.getIntences().sendStates(status, msg);
                result.status(false, msg + "");
                return;
            }
            // On success only msg is returned, as a string; the response's data field is never
            // read.
            result.status(true, "" + msg);
        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 图片检测提示信息解析
     *
     * @param jsonData
     * @param result
     */
    public void analysPhotoCheckPopupJson(String jsonData, AnalysisResult result) {
        try {
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            // Reads the envelope and, on success, the nested data object describing whether a
            // photo check popup applies.
            int status = convert.getInt("status");
            String msg = convert.getString("msg");
            if (status != 10000) {
                PublicHandler.getIntences().sendStates(status, msg);
                // The failure payload is msg and status joined by ';'. For example, msg "x" with
                // status 500 gives "x;500", so the caller can split off the code.
                result.status(false, msg + ";" + status);
                return;
            }
            String data = convert.getString("data");
            // A success status with an empty data field is still reported as failure, with the
            // payload msg;-1.
            if (!StringUtils.isEmpty(data)) {
                JsonObjectWrapper object = new JsonObjectWrapper(data);
                CommonConvert convert2 = new CommonConvert(object);
                String vip = convert2.getString("vip");
                String paymentStatus = convert2.getString("payment_status");
                // There are three outcomes, all reported as success. If vip is "2", only the
                // message is returned. Otherwise, if payment_status is "1", only the message is
                // returned as well. In every other case the payload is vip;explain;is_check_status
                // for the caller to split, such as "1;text;0".
                if (vip.equals("2")) {
                    String messageInfo = convert2.getString("message");
                    result.status(true, messageInfo);
                } else {
                    if (paymentStatus.equals("1")) {
                        String messageInfo = convert2.getString("message");
                        result.status(true, messageInfo);
                    } else {
                        String explain = convert2.getString("explain");
                        String isCheckStatus = convert2.getString("is_check_status");
                        result.status(true, vip + ";" + explain + ";" + isCheckStatus);
                    }
                }
            } else {
                result.status(false, msg + FAIL_CODE);
            }
        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 图片发送提示信息解析
     *
     * @param jsonData
     * @param result
     */
    public void analysPhotoSendPopupJson(String jsonData, AnalysisResult result) {
        try {
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            // Uses the same envelope and data handling as analysPhotoCheckPopupJson.
            int status = convert.getInt("status");
            String msg = convert.getString("msg");
            if (status != 10000) {
                PublicHandler.getIntences().sendStates(status, msg);
                result.status(false, msg + ";" + status);
                return;
            }
            String data = convert.getString("data");
            if (!StringUtils.isEmpty(data)) {
                JsonObjectWrapper object = new JsonObjectWrapper(data);
                CommonConvert convert2 = new CommonConvert(object);
                String vip = convert2.getString("vip");
                // There is no payment_status branch here. vip "2" returns the vip string itself,
                // and any other value returns vip;explain;is_send_status.
                if (vip.equals("2")) {
                    result.status(true, vip);
                } else {
                    String explain = convert2.getString("explain");
                    String isCheckStatus = convert2.getString("is_send_status");
                    result.status(true, vip + ";" + explain + ";" + isCheckStatus);
                }
            } else {
                result.status(false, msg + FAIL_CODE);
            }
        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 照片墙，视频列表被人喜欢列表
     *
     * @param jsonData
     * @param result
     */
    public void analysPrivateLikeJson(String jsonData, AnalysisResult result) {
        try {
            // Parses the list of users who liked a photo wall or video item into PrivateDataModel
            // entries.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            JsonArrayWrapper array = convert.getObjectArray("list");
            // A missing or empty list is reported as failure with the default tip text. From the
            // payload alone, an empty list cannot be told apart from a parse error.
            if (array == null || array.length() == 0) {
                result.status(false, systemTips);
                return;
            }
            ArrayList<PrivateDataModel> list = new ArrayList<PrivateDataModel>();
            for (int i = 0; i < array.length(); i++) {
                JsonObjectWrapper object = array.getObject(i);
                CommonConvert convert2 = new CommonConvert(object);
                PrivateDataModel model = new PrivateDataModel();
                // Only the liker's avatar, uid, sex and nickname are filled in. The other
                // PrivateDataModel fields stay at their defaults.
                model.avatar = convert2.getString("avatar");
                model.uid = convert2.getString("uid");
                model.sex = convert2.getString("sex");
                model.nickname = convert2.getString("nickname");
                list.add(model);
            }
            result.status(true, list);
        } catch (JSONException e) {
            result.status(false, systemTips);
            e.printStackTrace();
        }
    }

    /**
     * 照片墙，视频列表解析
     *
     * @param jsonData
     * @param result
     */
    public void analysPrivateListJson(String jsonData, AnalysisResult result) {
        try {
            // Parses photo wall or video entries into PrivateDataModel entries. It follows the
            // same empty handling as analysPrivateLikeJson.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            JsonArrayWrapper array = convert.getObjectArray("list");
            if (array == null || array.length() == 0) {
                result.status(false, systemTips);
                return;
            }
            ArrayList<PrivateDataModel> list = new ArrayList<PrivateDataModel>();
            for (int i = 0; i < array.length(); i++) {
                JsonObjectWrapper object = array.getObject(i);
                CommonConvert convert2 = new CommonConvert(object);
                PrivateDataModel model = new PrivateDataModel();
                model.title = convert2.getString("title");
                model.id = convert2.getString("id");
                model.url = convert2.getString("url");
                model.upd_time = convert2.getString("upd_time");
                model.type = convert2.getString("type");
                // Empty like and view counts are replaced with "0", so praise_nums and views are
                // never empty strings in the result.
                String likeNum = convert2.getString("praise_nums");
                if (StringUtils.isEmpty(likeNum)) {
                    likeNum = "0";
                }
                model.praise_nums = likeNum;
                model.likestatu = convert2.getString("likestatu");
                String viewNum = convert2.getString("views");
                if (StringUtils.isEmpty(viewNum)) {
                    viewNum = "0";
                }
                model.views = viewNum;
                list.add(model);
            }
            result.status(true, list);
        } catch (JSONException e) {
            result.status(false, systemTips);
            e.printStackTrace();
        }
    }


    /**
     * token解析
     *
     * @param jsonData
     * @param result
     */
    public void analysRefushTokenJson(String jsonData, AnalysisResult result) {
        try {
            // Handles a token refresh response. It decodes the user profile in data, updates
            // UserSession and the IM user table, then returns the new access token.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            int status = convert.getInt("status");
            String msg = convert.getString("msg");
            // A status other than 10000 is forwarded to PublicHandler, and msg is returned without
            // the status code.
            if (status != 10000) {
                PublicHandler.getIntences().sendStates(status, msg);
                result.status(false, msg);
                return;
            }
            String data = convert.getString("data");
            if (!StringUtils.isEmpty(data)) {
                JsonObjectWrapper jsonObject2 = new JsonObjectWrapper(data);
                CommonConvert convert2 = new CommonConvert(jsonObject2);
                String userId = convert2.getString("userId");
                String name = convert2.getString("name");
                String birthday = convert2.getString("birthday");
                String email = convert2.getString("email");
                String country = convert2.getString("country");
                String provice = convert2.getString("provice");
                String language = convert2.getString("language");
                String avatar = convert2.getString("avatar");
                String avatarHistory = convert2.getString("history_avater");
                String sex = convert2.getString("sex");
                String vip = convert2.getString("vip");
                String aboutStatus = convert2.getString("aboutStatus");
                String about = convert2.getString("about");
                String age = convert2.getString("age");
                String role = convert2.getString("role");
                // 数据存储
                String token = convert2.getString("accessToken");
                String expiresTime = convert2.getString("expiresTime");
                String vipEndTime = convert2.getString("vipEndTime");
                // vipEndTime arrives in seconds. It is multiplied by 1000 and formatted as an ISO
                // date, so "123" is formatted from 123000 ms. An empty value stays empty instead
                // of being formatted.
                if (StringUtils.isEmpty(vipEndTime)) {
                    vipEndTime = "";
                } else {
                    vipEndTime = ChatMessageHelper.formatIsoDate(Long.parseLong(vipEndTime) * 1000);
                }
                // The expiry is converted the same way. The formatted value goes to the session
                // and to the IM user record, while saveUserInfo below receives the raw seconds
                // string.
                String startTime = ChatMessageHelper.formatIsoDate(Long.parseLong(expiresTime) * 1000);
                String jpshaAlias = convert2.getString("jpushAlias");
                UserSession.getInstance().setExpiresTime(startTime);// 存储过期时间
                String avatarStatus = convert2.getString("avatarStatus");// 是否审核
                UserSession.getInstance().setAvatarStatus(avatarStatus);
                // 历史头像
                UserSession.getInstance().setHistoryAvatar(avatarHistory);
                String isWriteInviteCode = convert2.getString("isWriteInviteCode");// 是否显示邀请码
                UserSession.getInstance().setWriteInviteCode(isWriteInviteCode);
                UserSession.getInstance().setAuthStatus(convert2.getString("identityStatus"), convert2.getString("identityMessage"));
                String settingStatus = convert2.getString("lady_setting_img_off");// 不可以看女士图片
                String settingMsg = convert2.getString("setting_img_off_msg");
                UserSession.getInstance().setSettingImgOff(settingStatus, settingMsg);
                // 在线状态
                String onlineStatus = convert2.getString("online");
                // Missing online and hiding values default to -1 before integer parsing, so their
                // absence is stored as -1 rather than 0.
                if (StringUtils.isEmpty(onlineStatus)) onlineStatus = "-1";
                UserSession.getInstance().setOnline(Integer.parseInt(onlineStatus));
                String hideStatus = convert2.getString("hiding");
                if (StringUtils.isEmpty(hideStatus)) hideStatus = "-1";
                UserSession.getInstance().setHiding(Integer.parseInt(hideStatus));

                // 保存用户信息
                UserSession.getInstance().saveUserInfo(userId, name, birthday, email, country, provice, language, avatar,
                        sex, token, expiresTime, jpshaAlias, vip, aboutStatus, about, age, role, vipEndTime);
                // The IM record packs name and sex into one field joined by ';', giving something
                // like "abc;1". Whatever reads it back has to split on ';'.
                UserInfo user = new UserInfo();
                user.setUserid(userId);
                user.setName(name + ";" + sex);
                user.setEmail(email);
                user.setAvatar(avatar);
                user.setAccessToken(token);
                user.setExpiresTime(startTime);
                user.setTime(StringUtils.currentTime());
                // 插入到数据
                ImManager.getInstance().getDatabase().insertUserData(user, "");
                // The success payload is the new access token as a string.
                result.status(true, token);
            } else {
                result.status(false, msg);
            }
        } catch (JSONException e) {
            result.status(false, systemTips);
            e.printStackTrace();
        }
    }

    /**
     * 照片搜索解析
     *
     * @param jsonData
     * @param result
     */
    public void analysSearchPhotoJson(String jsonData, AnalysisResult2 result) {
        try {
            // names and groups are created before the empty check, but they reach the callback
            // only on full success.
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<OrderGroup> groups = new ArrayList<OrderGroup>();
            if (StringUtils.isEmpty(jsonData)) {
                // Empty input reports two empty strings. Later failures put the message in the
                // first slot and an empty string in the second.
                result.status(false, "", "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            int status = convert.getInt("status");
            String msg = convert.getString("msg");
            if (status != 10000) {
                PublicHandler.getIntences().sendStates(status, msg);
                result.status(false, msg + ";" + status, "");
                return;
            }
            String data = convert.getString("data");
            if (StringUtils.isEmpty(data)) {
                result.status(false, msg + FAIL_CODE, "");
                return;
            } else {
                JsonObjectWrapper jsonObject2 = new JsonObjectWrapper(data);
                CommonConvert convert2 = new CommonConvert(jsonObject2);
                // ==================================名称==============================
                JsonArrayWrapper array1 = convert2.getObjectArray("name");
                // Each entry of the name array is taken as a plain string and returned as the
                // first success payload.
                for (int i = 0; i < array1.length(); i++) {
                    names.add(array1.getString(i));
                }
                // ==================================照片==========================================
                JsonArrayWrapper array2 = convert2.getObjectArray("photo_images");
                // The photo group is added only when the photo array is not empty. groups can
                // therefore hold zero, one or two entries, and each one is identified by its order
                // type (0 for photos, 1 for albums), not by its position.
                if (array2.length() != 0) {
                    String totalNumber = convert2.getString("images_count");// 照片的数量
                    OrderGroup group = new OrderGroup();
                    ArrayList<OrderItem> items = new ArrayList<OrderItem>();
                    for (int i = 0; i < array2.length(); i++) {
                        OrderItem item = new OrderItem();
                        JsonObjectWrapper jsonObject3 = array2.getObject(i);
                        CommonConvert convert3 = new CommonConvert(jsonObject3);
                        String uid = convert3.getString("uid");// 用户id
                        String id = convert3.getString("id");
                        String photoId = convert3.getString("photo_album_id");// 相册id
                        String name = convert3.getString("image_name");// 名称；
                        String path = convert3.getString("path");// 图片地址；
                        // OrderItem fields are reused for photo data. Album id goes to albumId,
                        // photo id to price, path to orderNo and image name to name. The overall
                        // images_count is copied into every item's status.
                        item.albumId = photoId;
                        item.price = id;
                        item.orderNo = path;
                        item.name = name;
                        item.status = totalNumber;// 照片数量
                        items.add(item);
                    }
                    group.setOrderType(0);
                    // The group title carries the total count string, not a label.
                    group.setTitle(totalNumber);
                    group.setItems(items);
                    groups.add(group);
                }

                // ===========================相册===========================================
                JsonArrayWrapper array3 = convert2.getObjectArray("photo_albums");
                if (array3.length() != 0) {
                    String totalNumber3 = convert2.getString("albums_count");
                    OrderGroup group3 = new OrderGroup();
                    ArrayList<OrderItem> list = new ArrayList<OrderItem>();
                    for (int i = 0; i < array3.length(); i++) {
                        OrderItem item = new OrderItem();
                        JsonObjectWrapper jsonObject2_3 = array3.getObject(i);
                        CommonConvert convert2_3 = new CommonConvert(jsonObject2_3);
                        String uid = convert2_3.getString("uid");
                        String id = convert2_3.getString("id");
                        String name = convert2_3.getString("album_name");
                        String path = convert2_3.getString("path");
                        String sourceType = convert2_3.getString("source_type");
                        String imageCount = convert2_3.getString("image_count");

                        // Album items map id to price, path to orderNo, album name to quantity,
                        // and the album's own image_count to status.
                        item.price = id;
                        item.orderNo = path;
                        item.quantity = name;
                        item.status = imageCount;
                        list.add(item);
                    }
                    group3.setOrderType(1);
                    group3.setTitle(totalNumber3);
                    // Albums are stored through setExtraItems, whereas photos use setItems.
                    // Readers must look in the field that matches the order type.
                    group3.setExtraItems(list);
                    groups.add(group3);
                }
            }
            // Success returns the name list as the first payload and the group list as the second.
            result.status(true, names, groups);
        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE, "");
            e.printStackTrace();
        }
    }

    /**
     * 签到
     *
     * @param jsonData
     * @param result
     */

    public void analysSignPopupJson(String jsonData, AnalysisResult2 result) {
        try {
            if (StringUtils.isEmpty(jsonData)) {
                // The second payload is "0" both on success and on empty input.
                result.status(false, "", "0");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            // There is no status check here. Any parseable object counts as success, and its msg
            // is returned whatever its status field says.
            result.status(true, jsonObject.getString("msg"), "0");
        } catch (JSONException e) {
            // On a parse error the parts are split across the two slots: "null" in the first and
            // ";-1" in the second.
            result.status(false, "null", FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 实物礼物订单解析
     *
     * @param jsonData
     * @param result
     */
    public void analysSotreRealOrderDataJson(String jsonData, AnalysisResult result) {
        // Uses the same bare-array pattern as analysConsumeDataJson. On failure it returns the
        // list filled so far instead of a message.
        ArrayList<RealGiftOrder> list = new ArrayList<>();
        try {
            JsonArrayWrapper jsonArray = new JsonArrayWrapper(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                RealGiftOrder item = new RealGiftOrder();
                JsonObjectWrapper jsonObject = jsonArray.getObject(i);
                CommonConvert convert = new CommonConvert(jsonObject);

                // Only the fields assigned to item reach the caller. Values read into locals, such
                // as uid and sign_status, are not stored on RealGiftOrder.
                item.id = convert.getString("id");
                item.orderNumber = convert.getString("order_number");
                item.giftImage = convert.getString("gift_image");
                String realGiftId = convert.getString("real_gift_id");
                item.giftName = convert.getString("gift_name");
                item.priceCoin = convert.getString("price_coin");
                item.priceLx = convert.getString("price_lx");
                item.countNum = convert.getString("count_num");
                String uid = convert.getString("uid");
                item.toUid = convert.getString("to_uid");
                item.orderTime = convert.getString("order_time");
                item.retrievalTime = convert.getString("retrieval_time");
                String signTime = convert.getString("sign_time");
                String signStatus = convert.getString("sign_status");
                item.logisticName = convert.getString("logistic_name");
                String logisticNumber = convert.getString("logistic_number");
                item.orderStatus = convert.getString("order_status");
                item.giftIntroduce = convert.getString("gift_introduce");
                item.toAvatar = convert.getString("to_avatar");

                list.add(item);
            }
            result.status(true, list);
        } catch (JSONException e) {
            e.printStackTrace();
            result.status(false, list);
        } catch (Exception e) {
            e.printStackTrace();
            result.status(false, list);
        }
    }

    public void analysSpace2Json(String title, String jsonData, AnalysisResult result) {
        try {
            // Builds the market space list from a plain array, reporting success with a
            // single-group list.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            if (!StringUtils.isEmpty(jsonData)) {
                JsonArrayWrapper array = new JsonArrayWrapper(jsonData);
                ArrayList<EltaVoList> group = new ArrayList<EltaVoList>();
                // All kept items go into one EltaVoList with total 2 and name "market". The
                // returned group always contains exactly this one list, even when every item was
                // skipped.
                EltaVoList list = new EltaVoList();
                list.setTotal(2);//market,市场空间
                list.setName("market");
                ArrayList<EltaVoItem> space = new ArrayList<EltaVoItem>();
                for (int i = 0; i < array.length(); i++) {
                    JsonObjectWrapper jsonObject = array.getObject(i);
                    CommonConvert convert = new CommonConvert(jsonObject);

                    EltaVoItem item = new EltaVoItem();
                    // EltaVoItem fields are filled by slot: domain goes to count, price to
                    // pointCount, using to mode, renew to renew, eday to rankLabel and ehour to
                    // countText.
                    item.setId(convert.getInt("id"));
                    item.setTheme(convert.getString("name"));
                    item.setCount(convert.getString("domain"));
                    item.setImageUrl(convert.getString("url"));
                    item.setPointCount(convert.getInt("price"));
                    item.setExpired(convert.getString("expired"));
                    item.setMode(convert.getInt("using"));
                    item.setRenew(convert.getInt("renew"));
                    item.setRankLabel(convert.getString("eday"));
                    item.setCountText(convert.getString("ehour"));
                    item.setType(2);//市场空间
                    String isEnable = convert.getString("is_enable");
                    // Items whose is_enable is "-1" are dropped after being built. Because this
                    // check comes last, a parse error in an earlier field of a disabled item still
                    // aborts the whole call.
                    if (isEnable.equals("-1")) {
                        continue;
                    }
                    space.add(item);
                    // setOthers is called after each kept item, always with the same list object,
                    // so the final list holds every kept item. If no item is kept, it is never
                    // called.
                    list.setOthers(space);
                }
                group.add(list);
                result.status(true, group);
            } else {
                result.status(false, FAIL_CODE);
            }
        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 服务空间本调接口
     *
     * @param ownSpace
     * @param markerSpace
     * @param jsonData
     * @param result
     */
    public void analysSpaceBarJson(String ownSpace, String markerSpace, String jsonData, AnalysisResult result) {
        try {
            // Builds the tab bar for service spaces from the two caller-supplied titles plus a
            // plain array of custom domain groups.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            if (!StringUtils.isEmpty(jsonData)) {
                JsonArrayWrapper array = new JsonArrayWrapper(jsonData);
                // The first two entries are header rows built from the caller's titles and marked
                // by totals -1 and -2. The server's entries follow from index 2.
                ArrayList<EltaVoList> group = new ArrayList<EltaVoList>();
                // 我的专属空间
                EltaVoList list2 = new EltaVoList();
                list2.setTotal(-1);//自有空间,自定义空间标题
                list2.setName(ownSpace);
                group.add(list2);
                // 市场空间
                EltaVoList list3 = new EltaVoList();
                list3.setTotal(-2);//标题
                list3.setName(markerSpace);
                group.add(list3);
                // 自定义域名空间
                for (int i = 0; i < array.length(); i++) {
                    JsonObjectWrapper jsonObject = array.getObject(i);
                    CommonConvert convert = new CommonConvert(jsonObject);
                    EltaVoList list = new EltaVoList();
                    // Each server entry stores its id in total, the same field that marks the
                    // header rows. Code telling headers from server entries has to rely on that
                    // value.
                    list.setTotal(convert.getInt("id"));//id
                    list.setName(convert.getString("name"));//标题
                    group.add(list);

                }
                result.status(true, group);
            } else {
                result.status(false, FAIL_CODE);
            }
        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 服务空间
     *
     * @param title
     * @param groupId
     * @param jsonData
     * @param result
     */
    public void analysSpaceJson(String title, int groupId, String jsonData, AnalysisResult result) {
        try {
            // Parses one response object holding own, market and custom arrays, and builds only
            // the groups that groupId asks for.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            if (!StringUtils.isEmpty(jsonData)) {
                JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
                CommonConvert convert = new CommonConvert(jsonObject);
                ArrayList<EltaVoList> group = new ArrayList<EltaVoList>();

                // groupId decides which groups are built. With -1, the own group is built and then
                // the market group. With -2, only the custom group is built. Any other value gives
                // success with an empty list.
                if (groupId == -1) {
                    //设置第一组头布局,自有空间,自定义空间
                    EltaVoList list2 = new EltaVoList();
                    list2.setTotal(0);
                    list2.setName("own");
                    ArrayList<EltaVoItem> space2 = new ArrayList<EltaVoItem>();
                    //设置个人空间数据
                    JsonArrayWrapper array = convert.getObjectArray("own");
                    for (int i = 0; i < array.length(); i++) {
                        JsonObjectWrapper jsonObject2 = array.getObject(i);
                        CommonConvert convert2 = new CommonConvert(jsonObject2);
                        //我的专属空间
                        EltaVoItem item = new EltaVoItem();
                        // Own items use the same field mapping as analysSpace2Json, but their type
                        // is left unset instead of being set to 2.
                        item.setId(convert2.getInt("id"));
                        item.setTheme(convert2.getString("name"));
                        item.setCount(convert2.getString("domain"));
                        item.setImageUrl(convert2.getString("url"));
                        item.setPointCount(convert2.getInt("price"));
                        item.setExpired(convert2.getString("expired"));
                        item.setMode(convert2.getInt("using"));
                        item.setRenew(convert2.getInt("renew"));
                        item.setRankLabel(convert2.getString("eday"));
                        item.setCountText(convert2.getString("ehour"));
                        item.setCountText(convert2.getString("ehour"));
                        String isEnable = convert2.getString("is_enable");
                        // Disabled own items are skipped. As elsewhere, the filter runs only after
                        // all of the item's fields have been read.
                        if (isEnable.equals("-1")) {
                            continue;
                        }
                        space2.add(item);

                    }
                    // Own items are stored through setRecent, market items through setOthers and
                    // custom items through setPhotos. Each group keeps its items in a different
                    // field of EltaVoList.
                    list2.setRecent(space2);
                    group.add(list2);
                }
                if (groupId == -1) {
                    // 处理市场空间数据
                    EltaVoList list2 = new EltaVoList();
                    list2.setTotal(2);//market,市场空间
                    list2.setName("market");
                    ArrayList<EltaVoItem> space2 = new ArrayList<EltaVoItem>();
                    JsonArrayWrapper array = convert.getObjectArray("market");
                    for (int i = 0; i < array.length(); i++) {
                        JsonObjectWrapper jsonObject2 = array.getObject(i);
                        CommonConvert convert2 = new CommonConvert(jsonObject2);
                        EltaVoItem item = new EltaVoItem();
                        item.setId(convert2.getInt("id"));
                        item.setTheme(convert2.getString("name"));
                        item.setCount(convert2.getString("domain"));
                        item.setImageUrl(convert2.getString("url"));
                        item.setPointCount(convert2.getInt("price"));
                        // Market items here do not read expired, unlike own items and the items in
                        // analysSpace2Json.
                        item.setMode(convert2.getInt("using"));
                        item.setRenew(convert2.getInt("renew"));
                        item.setRankLabel(convert2.getString("eday"));
                        item.setCountText(convert2.getString("ehour"));
                        item.setType(2);//市场空间
                        String isEnable = convert2.getString("is_enable");
                        if (isEnable.equals("-1")) {
                            continue;
                        }
                        space2.add(item);

                    }
                    list2.setOthers(space2);
                    group.add(list2);
                }
                if (groupId == -2) {
                    // 处理自定义空间数据
                    EltaVoList list2 = new EltaVoList();
                    list2.setTotal(1);//自定义模块
                    list2.setName(title);
                    ArrayList<EltaVoItem> space2 = new ArrayList<EltaVoItem>();
                    JsonArrayWrapper array = convert.getObjectArray("custom");
                    //构建添加一个自定义空间item
                    EltaVoItem addItem = new EltaVoItem();
                    addItem.setId(-1);
                    addItem.setTheme(title);
                    addItem.setCount("");
                    addItem.setImageUrl("");
                    addItem.setLevel(0);
                    addItem.setTitle("");
                    addItem.setType(1);
                    space2.add(addItem);
                    for (int i = 0; i < array.length(); i++) {
                        JsonObjectWrapper jsonObject2 = array.getObject(i);
                        CommonConvert convert2 = new CommonConvert(jsonObject2);

                        EltaVoItem item = new EltaVoItem();
                        item.setId(convert2.getInt("id"));
                        item.setTheme(convert2.getString("name"));
                        item.setCount(convert2.getString("domain"));
                        item.setImageUrl(convert2.getString("url"));
                        // Custom items also carry a status in level and status_text in title,
                        // which own and market items do not set.
                        item.setLevel(convert2.getInt("status"));
                        item.setTitle(convert2.getString("status_text"));
                        item.setType(1);
                        item.setExpired(convert2.getString("expired"));
                        item.setMode(convert2.getInt("using"));
                        // renew and price can arrive empty for custom spaces, so each defaults to
                        // "0" before Integer.parseInt.
                        String renew = StringUtils.defaultIfEmpty(convert2.getString("renew"), "0");
                        item.setRenew(Integer.parseInt(renew));
                        item.setRankLabel(convert2.getString("eday"));
                        item.setCountText(convert2.getString("ehour"));
                        // is_own is read only for custom items and is stored through setOwnFlag.
                        item.setOwnFlag(convert2.getInt("is_own"));
                        String price = StringUtils.defaultIfEmpty(convert2.getString("price"), "0");
                        item.setPointCount(Integer.parseInt(price));
                        String isEnable = convert2.getString("is_enable");
                        if (isEnable.equals("-1")) continue;
                        space2.add(item);
                    }
                    list2.setPhotos(space2);
                    group.add(list2);
                }
                result.status(true, group);
            } else {
                result.status(false, FAIL_CODE);
            }
        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 视频盒子刷新解析
     *
     * @param jsonData
     * @param result
     */
    public void analysVideoBoxRefushJson(String jsonData, AnalysisResult result) {
        try {
            // Parses the video box list. Each entry has its own unread data plus a nested
            // user_info object, and every entry becomes a StarVideoBoxModel.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            // The top-level total_unread_count is copied into every item, alongside that item's
            // own unread_count.
            int totalUnreadCount = convert.getInt("total_unread_count");
            JsonArrayWrapper array = convert.getObjectArray("list");
            if (array == null || array.length() == 0) {
                result.status(false, systemTips);
                return;
            }
            ArrayList<StarVideoBoxModel> list = new ArrayList<StarVideoBoxModel>();
            for (int i = 0; i < array.length(); i++) {
                StarVideoBoxModel itemVideoModel = new StarVideoBoxModel();
                JsonObjectWrapper jsonObject2 = array.getObject(i);
                // Fields here are read straight from the wrapper instead of through CommonConvert,
                // including the nested user_info object.
                int isRead = jsonObject2.getInt("is_read");
                int unread_count = jsonObject2.getInt("unread_count");
                String last_time = jsonObject2.getString("last_time");
                // 总的未读
                itemVideoModel.setUnread_count(unread_count);
                itemVideoModel.setTotal_unread_count(totalUnreadCount);
                itemVideoModel.setIsRead(isRead);
                // user_info
                JsonObjectWrapper userObject = jsonObject2.getObject("user_info");

                int uid = userObject.getInt("uid");
                String name = userObject.getString("name");
                String avatar = userObject.getString("avatar");
                int age = userObject.getInt("age");
                int online = userObject.getInt("online");
                int vip = userObject.getInt("vip");
                // Sex comes from the logged-in user's session, not from user_info, so every item
                // gets the current user's sex. It must be a numeric string, or Integer.parseInt
                // throws.
                String s_sex = UserSession.getInstance().getSex();

                itemVideoModel.setAge(age);
                itemVideoModel.setSex(Integer.parseInt(s_sex));
                itemVideoModel.setAvatar(avatar);
                itemVideoModel.setName(name);
                itemVideoModel.setUid(uid);
                itemVideoModel.setOnline(online);
                itemVideoModel.setVip(vip);
                // Converts seconds to milliseconds by appending "000" to the string, so "123"
                // becomes "123000".
                last_time += "000";
                itemVideoModel.setLast_time(last_time);
                list.add(itemVideoModel);
            }
            result.status(true, list);
        } catch (JSONException e) {
            result.status(false, systemTips);
            e.printStackTrace();
        }
    }

    /**
     * 视频列表解析
     *
     * @param jsonData
     * @param result
     */
    public void analysVideoListJson(String jsonData, AnalysisResult result) {
        try {
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            // The whole response is written to the debug log before it is parsed.
            LogUtil.debug("==analysVideoListJson====", jsonObject.toString() + "");
            // vid is stored on the shared instance before the list check. getVid therefore
            // reflects this response even when it carries no videos.
            setVid(convert.getString("vid"));
            JsonArrayWrapper array = convert.getObjectArray("list");
            if (array == null || array.length() == 0) {
                result.status(false, systemTips);
                return;
            }
            ArrayList<FeedVideoItem> list = new ArrayList<FeedVideoItem>();
            for (int i = 0; i < array.length(); i++) {
                FeedVideoItem itemVideoModel = new FeedVideoItem();
                JsonObjectWrapper jsonObject2 = array.getObject(i);
                CommonConvert convert2 = new CommonConvert(jsonObject2);
                itemVideoModel.vid = convert2.getString("vid");//id
                itemVideoModel.cover = convert2.getString("cover");//封面
                itemVideoModel.path = convert2.getString("path");//路径，播放地址
                itemVideoModel.audioSwitch = convert2.getString("audio_switch");//音频开关
                itemVideoModel.checkStatus = convert2.getString("check_status");//是否有权限看
                itemVideoModel.checkStatusText = convert2.getString("check_status_text");
                String viewCount = convert2.getString("view_count");//观看数量
                itemVideoModel.likes = convert2.getString("likes");//喜欢的数量
                // An empty position defaults to "-1", so position is never an empty string.
                String cms = convert2.getString("position");
                if (StringUtils.isEmpty(cms)) {
                    cms = "-1";
                }
                itemVideoModel.position = cms;
                // created_at is read as a long and multiplied by 1000 before formatting, so 123
                // becomes "123000".
                long time = convert2.getLong("created_at");//创建时间
                String acceptTime = time * 1000 + "";
                itemVideoModel.createdTime = ChatMessageHelper.formatChatTimeNoTry(acceptTime, 0);

                JsonArrayWrapper likeArray = convert2.getObjectArray("like_users");//喜欢视频的人员列表
                ArrayList<UserItem> items = new ArrayList<>();
                // likeUsers is always assigned. It is an empty list when like_users is missing or
                // empty, so consumers never see null there.
                if (likeArray == null || likeArray.length() == 0) {
                    itemVideoModel.likeUsers = items;
                } else {
                    for (int j = 0; j < likeArray.length(); j++) {
                        JsonObjectWrapper jsonObject3 = likeArray.getObject(j);
                        CommonConvert convert3 = new CommonConvert(jsonObject3);
                        UserItem userItem = new UserItem();
                        userItem.userId = convert3.getString("uid");
                        userItem.userName = convert3.getString("name");
                        userItem.avatarUrl = convert3.getString("avatar");
                        // The liker's vip value goes into status, and the formatted like time goes
                        // into score.
                        userItem.status = convert3.getString("vip");
                        long time2 = convert3.getLong("created_at");//创建时间
                        String acceptTime2 = time2 * 1000 + "";
                        userItem.score = ChatMessageHelper.formatChatTimeNoTry(acceptTime2, 0);
                        items.add(userItem);
                    }
                    itemVideoModel.likeUsers = items;
                }
                list.add(itemVideoModel);
            }
            result.status(true, list);
        } catch (JSONException e) {
            result.status(false, systemTips);
            e.printStackTrace();
        }
    }

    /**
     * 喜欢这个视频的人员列表解析
     *
     * @param jsonData
     * @param result
     */

    public void analysVideoListLikeJson(String jsonData, AnalysisResult result) {
        try {
            // Parses the list of users who liked a video into UserItem entries. It uses the same
            // field mapping as the like_users block in analysVideoListJson.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            JsonArrayWrapper array = convert.getObjectArray("list");
            // An empty list counts as failure with the default tip text, not as an empty success.
            if (array == null || array.length() == 0) {
                result.status(false, systemTips);
                return;
            }
            ArrayList<UserItem> list = new ArrayList<>();
            for (int j = 0; j < array.length(); j++) {
                JsonObjectWrapper jsonObject3 = array.getObject(j);
                CommonConvert convert3 = new CommonConvert(jsonObject3);
                UserItem userItem = new UserItem();
                userItem.userId = convert3.getString("uid");
                userItem.userName = convert3.getString("name");
                userItem.avatarUrl = convert3.getString("avatar");
                userItem.status = convert3.getString("vip");
                long time2 = convert3.getLong("created_at");//创建时间
                String acceptTime2 = time2 * 1000 + "";
                userItem.score = ChatMessageHelper.formatChatTimeNoTry(acceptTime2, 0);
                list.add(userItem);
            }
            result.status(true, list);
        } catch (JSONException e) {
            result.status(false, systemTips);
            e.printStackTrace();
        }
    }

    /**
     * 视频推送解析
     *
     * @param jsonData
     * @param result
     */
    public void analysVideoPushJson(String jsonData, AnalysisResult result) {
        try {
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            // Builds a single StarModel from a top-level object with no status envelope. user_info
            // is kept as a raw string for the caller to parse.
            StarModel starModel = new StarModel();
            String box_id = convert.getString("box_id");
            String vid = convert.getString("vid");
            String audio_switch = convert.getString("audio_switch");
            String cover = convert.getString("cover");
            String tips = convert.getString("tips");
            String amount = convert.getString("amount");
            String user_info = convert.getString("user_info");

            starModel.setBox_id(box_id);
            starModel.setVid(vid);
            starModel.setAudio_switch(audio_switch);
            starModel.setCover(cover);
            starModel.setTips(tips);
            starModel.setAmount(amount);
            starModel.setUserinfo(user_info);

            result.status(true, starModel);
        } catch (JSONException e) {
            result.status(false, systemTips);
            e.printStackTrace();
        }
    }

    /**
     * 视频刷新，主界面刷新
     *
     * @param jsonData
     * @param result
     */
    public void analysVideoRefushJson(String jsonData, AnalysisResult result) {
        try {
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            JsonArrayWrapper array = convert.getObjectArray("list");
            if (array == null || array.length() == 0) {
                // When the list is empty, the server's msg is returned instead of the default tip
                // text.
                result.status(false, convert.getString("msg"));
                return;
            }
            //设置视频顶部
            int unread_count = convert.getInt("unread_count");
            int total_unread_count = convert.getInt("total_unread_count");
            // Both unread counts are read once from the top level and copied into every item.
            ArrayList<StarModel> list = new ArrayList<StarModel>();
            for (int i = 0; i < array.length(); i++) {
                StarModel starModel = new StarModel();
                starModel.setUnread_count(unread_count);
                starModel.setTotal_unread_count(total_unread_count);
                JsonObjectWrapper jsonObject2 = array.getObject(i);
                CommonConvert convert2 = new CommonConvert(jsonObject2);
                String tag = convert2.getString("tag");
                String vid = convert2.getString("vid");
                String cover = convert2.getString("cover");
                String send_time = convert2.getString("send_time");
                String is_like = convert2.getString("is_like");
                String is_view = convert2.getString("is_view");
                String audio_switch = convert2.getString("audio_switch");
                String title = convert2.getString("title");
                String introduce = convert2.getString("introduce");
                String userinfo = convert2.getString("user_info");
                String tips = convert2.getString("tips");

                starModel.setTag(tag);
                starModel.setVid(vid);
                starModel.setCover(cover);
                starModel.setSend_time(send_time);
                // is_free is always set to 0 and refresh_tips to an empty string. Neither is taken
                // from the response.
                starModel.setIs_free(0);
                starModel.setTitle(title);
                starModel.setRefresh_tips("");
                starModel.setUserinfo(userinfo);
                starModel.setTips(tips);
                starModel.setIs_like(is_like);
                starModel.setAudio_switch(audio_switch);
                starModel.setIs_view(is_view);
                starModel.setIntroduce(introduce);
                list.add(starModel);
            }
            result.status(true, list);
        } catch (JSONException e) {
            result.status(false, systemTips);
            e.printStackTrace();
        }
    }

    /**
     * 推荐视频命令
     *
     * @param jsonData
     * @param result
     */
    public void analysVideoRefushPlayJson(String jsonData, AnalysisResult result) {
        try {
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            // Envelope check followed by the nested data object, whose path is the only value kept
            // on success.
            int status = convert.getInt("status");
            String msg = convert.getString("msg");
            if (status != 10000) {
                PublicHandler.getIntences().sendStates(status, msg);
                result.status(false, msg + ";" + status);
                return;
            }
            String data = convert.getString("data");
            if (!StringUtils.isEmpty(data)) {
                JsonObjectWrapper jsonObject2 = new JsonObjectWrapper(data);
                CommonConvert convert2 = new CommonConvert(jsonObject2);
                String path = convert2.getString("path");// 视频流地址
                // The success payload is the path string alone.
                result.status(true, path);
            } else {
                result.status(false, msg + FAIL_CODE);
            }
        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 推荐视频命令
     *
     * @param jsonData
     * @param result
     */
    public void analysVideoRefushPlayJson2(String jsonData, AnalysisResult result) {
        try {
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            // Works the same as analysVideoRefushPlayJson up to the data object.
            int status = convert.getInt("status");
            String msg = convert.getString("msg");
            if (status != 10000) {
                PublicHandler.getIntences().sendStates(status, msg);
                result.status(false, msg + ";" + status);
                return;
            }
            String data = convert.getString("data");
            if (!StringUtils.isEmpty(data)) {
                JsonObjectWrapper jsonObject2 = new JsonObjectWrapper(data);
                CommonConvert convert2 = new CommonConvert(jsonObject2);
                String path = convert2.getString("path");// 视频流地址
                String tips = convert2.getString("tips");
                // The success payload is path and tips joined by ';', such as "p;t", so the caller
                // must split it.
                result.status(true, path + ";" + tips);
            } else {
                result.status(false, msg + FAIL_CODE);
            }
        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 解析访客列表信息
     *
     * @param jsonData
     * @param result
     */
    public void analysVisitorPlayJson(String jsonData, AnalysisResult result) {
        try {
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            // Envelope check, then the data object carrying count, next_id and the visitor list.
            int status = convert.getInt("status");
            String msg = convert.getString("msg");
            if (status != 10000) {
                PublicHandler.getIntences().sendStates(status, msg);
                result.status(false, msg + ";" + status);
                return;
            }
            String data = convert.getString("data");
            if (!StringUtils.isEmpty(data)) {
                JsonObjectWrapper jsonObject2 = new JsonObjectWrapper(data);
                CommonConvert convert2 = new CommonConvert(jsonObject2);
                // count and next_id are read once and copied into every VisitorModel, so any item
                // can supply paging information.
                int count = convert2.getInt("count");
                int nextId = convert2.getInt("next_id");

                JsonArrayWrapper array = convert2.getObjectArray("list");
                // An empty visitor list counts as failure with the default tip text, even though
                // the envelope succeeded.
                if (array == null || array.length() == 0) {
                    result.status(false, systemTips);
                    return;
                }
                ArrayList<VisitorModel> lists = new ArrayList<VisitorModel>();
                for (int i = 0; i < array.length(); i++) {
                    JsonObjectWrapper jsonObject3 = array.getObject(i);
                    VisitorModel model = new VisitorModel();
                    model.setTotalCount(count);
                    model.setNextId(nextId);
                    // Item fields are read straight from the wrapper. visitor_name is stored as
                    // nickname and count as visitTimes.
                    model.setId(jsonObject3.getInt("id"));
                    model.setUid(jsonObject3.getInt("uid"));
                    model.setUname(jsonObject3.getString("uname"));
                    model.setVisitorId(jsonObject3.getInt("visitor_id"));
                    model.setNickname(jsonObject3.getString("visitor_name"));
                    model.setAvatarUrl(jsonObject3.getString("visitor_avatar"));
                    model.setVip(jsonObject3.getInt("vip"));
                    model.setVisitTimes(jsonObject3.getInt("count"));
                    model.setExt(jsonObject3.getString("ext"));
                    model.setCreatedAt(jsonObject3.getString("created_at"));
                    model.setUpdatedAt(jsonObject3.getString("updated_at"));
                    model.setVisitTime(jsonObject3.getString("visit_time"));
                    lists.add(model);
                }
                result.status(true, lists);
            } else {
                result.status(false, msg + FAIL_CODE);
            }
        } catch (JSONException e) {
            result.status(false, "null" + FAIL_CODE);
            e.printStackTrace();
        }
    }

    /**
     * 密码修改
     */
    public void analysisChangePsdJson(String jsonData, AnalysisResult result) {
        try {
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            int status = convert.getInt("status");
            String msg = convert.getString("msg");
            // Status is saved on the shared instance before the check, so getStatus returns it
            // after both success and failure.
            setStatus(status);
            if (status != 10000) {
                PublicHandler.getIntences().sendStates(status, msg);
                result.status(false, msg);
                return;
            }
            String data = convert.getString("data");
            // On success the payload is data if it is present, otherwise msg.
            if (!StringUtils.isEmpty(data)) {
                result.status(true, data);
            } else {
                result.status(true, msg);
            }
        } catch (JSONException e) {
            result.status(false, systemTips);
            e.printStackTrace();
        }
    }

    /**
     * 登陆
     *
     * @param jsonData
     */
    public void analysisLoginJson(String jsonData, AnalysisResult loginResult2, String email, String pass) {
        try {
            // Handles the login response. It decodes the profile, updates UserSession, stores or
            // clears the remembered credentials, and inserts the IM user record before reporting.
            if (StringUtils.isEmpty(jsonData)) {
                loginResult2.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            int stauts = convert.getInt("status");
            String msg = convert.getString("msg");
            // Unlike the other envelope parsers, a failed login status is not forwarded to
            // PublicHandler; only msg is returned.
            if (stauts != 10000) {
                loginResult2.status(false, msg);
                return;
            }
            String data = convert.getString("data");
            if (StringUtils.isEmpty(data)) {
                // loginResult2 is checked for null on the missing-data, success and parse-error
                // paths.
                if (loginResult2 != null) {
                    loginResult2.status(false, systemTips);
                }
                return;
            } else {
                JsonObjectWrapper jsonObject2 = new JsonObjectWrapper(data);
                CommonConvert convert2 = new CommonConvert(jsonObject2);
                String userId = convert2.getString("userId");
                String name = convert2.getString("name");
                String birthday = convert2.getString("birthday");
                String email2 = convert2.getString("email");
                String country = convert2.getString("country");
                String provice = convert2.getString("provice");
                String language = convert2.getString("language");
                String avatar = convert2.getString("avatar");
                String avatarHistory = convert2.getString("history_avater");
                String sex = convert2.getString("sex");
                String vip = convert2.getString("vip");
                String about = convert2.getString("about");
                String aboutStatus = convert2.getString("aboutStatus");
                String age = convert2.getString("age");
                String role = convert2.getString("role");
                // 数据存储
                String token = convert2.getString("accessToken");
                String expiresTime = convert2.getString("expiresTime");
                String vipEndTime = convert2.getString("vipEndTime");
                if (StringUtils.isEmpty(vipEndTime)) {
                    vipEndTime = "";
                } else {
                    // Uses the same seconds-to-milliseconds conversion as the token refresh path.
                    // The formatted expiry goes to the session and the IM record.
                    vipEndTime = ChatMessageHelper.formatIsoDate(Long.parseLong(vipEndTime) * 1000);
                }
                String startTime = ChatMessageHelper.formatIsoDate(Long.parseLong(expiresTime) * 1000);
                String jpshaAlias = convert2.getString("jpushAlias");
                UserSession.getInstance().setExpiresTime(startTime);//存储过期时间
                String avatarStatus = convert2.getString("avatarStatus");//是否审核
                UserSession.getInstance().setAvatarStatus(avatarStatus);
                //头像组图
                UserSession.getInstance().setHistoryAvatar(avatarHistory);
                String isWriteInviteCode = convert2.getString("isWriteInviteCode");//是否显示邀请码
                UserSession.getInstance().setWriteInviteCode(isWriteInviteCode);
                UserSession.getInstance().setAuthStatus(convert2.getString("identityStatus"), convert2.getString("identityMessage"));
                String settingStatus = convert2.getString("lady_setting_img_off");//不可以看女士图片
                String settingMsg = convert2.getString("setting_img_off_msg");
                UserSession.getInstance().setSettingImgOff(settingStatus, settingMsg);
                //在线状态
                String onlineStatus = convert2.getString("online");
                if (StringUtils.isEmpty(onlineStatus)) onlineStatus = "-1";
                UserSession.getInstance().setOnline(Integer.parseInt(onlineStatus));
                String hideStatus = convert2.getString("hiding");
                if (StringUtils.isEmpty(hideStatus)) hideStatus = "-1";
                UserSession.getInstance().setHiding(Integer.parseInt(hideStatus));

                UserSession.getInstance().saveUserInfo(userId, name, birthday, email2, country, provice, language, avatar, sex, token, expiresTime, jpshaAlias, vip, aboutStatus, about, age, role, vipEndTime);
                // When the remember flag is "1", the email and password passed in are kept in the
                // session and in saveAccount. Otherwise the saved values are cleared and
                // saveAccount receives an empty password.
                if (UserSession.getInstance().getRememberFlag().equals("1")) { // 存储到sharedpreferece
                    UserSession.getInstance().setSavedEmail(email);
                    UserSession.getInstance().setSavedPassword(pass);
                    UserSession.getInstance().saveAccount(userId, pass);
                } else {
                    UserSession.getInstance().setSavedEmail("");
                    UserSession.getInstance().setSavedPassword("");
                    UserSession.getInstance().saveAccount(userId, "");
                }

                UserInfo user = new UserInfo();
                user.setUserid(userId);
                user.setName(name + ";" + sex);
                // The IM user record uses the email the user typed, not email2 from the response.
                // The same typed email is passed to insertUserData.
                user.setEmail(email);
                user.setAvatar(avatar);
                user.setAccessToken(token);
                user.setExpiresTime(startTime);
                user.setTime(StringUtils.currentTime());
                // 插入到数据
                ImManager.getInstance().getDatabase().insertUserData(user, email);
                if (loginResult2 != null) {
                    // Success carries an empty payload; the profile is available only through
                    // UserSession.
                    loginResult2.status(true, "");//登陆成功
                }
            }
        } catch (JSONException e) {
            if (loginResult2 != null) {
                loginResult2.status(false, systemTips);
            }
            e.printStackTrace();
        }

    }

    /**
     * 我的想念
     *
     * @param data
     */
    public void analysisMyHeartJson(String data, AnalysisResult result) {

        try {
            // Parses a bare JSON array into MyHeartModel entries, with no envelope and no
            // empty-input check. Every field is kept as a string.
            List<MyHeartModel> myHeartModels = new ArrayList<MyHeartModel>();
            JsonArrayWrapper arrayWrapper = new JsonArrayWrapper(data);
            for (int i = 0; i < arrayWrapper.length(); i++) {
                JsonObjectWrapper obj = arrayWrapper.getObject(i);
                // 使用转换类
                CommonConvert convert = new CommonConvert(obj);
                MyHeartModel model = new MyHeartModel();
                model.setAge(convert.getString("age"));
                model.setAvatar(convert.getString("avatar"));
                model.setCountry(convert.getString("country"));
                model.setUid(convert.getString("uid"));
                model.setName(convert.getString("name"));
                model.setWork(convert.getString("work"));
                model.setOnline(convert.getString("online"));
                myHeartModels.add(model);
            }
            result.status(true, myHeartModels);
            // Returning here means the failure report after the try runs only when a JSONException
            // was caught.
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.status(false, systemTips);
    }

    /**
     * 公共结果解析
     */
    public void analysisPublicJson(String jsonData, AnalysisResult result) {
        try {
            // Generic envelope check for actions without a data payload. Success returns msg.
            // Failure forwards the status to PublicHandler and returns msg.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            // 使用转换类
            CommonConvert convert = new CommonConvert(jsonObject);
            int status = convert.getInt("status");
            String msg = convert.getString("msg");
            if (status != 10000) {
                PublicHandler.getIntences().sendStates(status, msg);
                result.status(false, msg);
                return;
            }
            result.status(true, msg);
        } catch (JSONException e) {
            result.status(false, systemTips);
            e.printStackTrace();
        }
    }

    /**
     * 注册
     *
     * @param jsonData
     */
    public void analysisRegisterJson(String jsonData, AnalysisResult result) {
        try {
            // Handles the register response. It decodes the new user's profile, updates
            // UserSession and inserts the IM user record.
            if (StringUtils.isEmpty(jsonData)) {
                result.status(false, "");
                return;
            }
            JsonObjectWrapper jsonObject = new JsonObjectWrapper(jsonData);
            CommonConvert convert = new CommonConvert(jsonObject);
            int status = convert.getInt("status");
            String msg = convert.getString("msg");
            // The status is stored on the shared instance, then logged, before the success check.
            setStatus(status);
            LogUtil.debug(status + "===", msg);
            if (status != 10000) {
                // Status 20090 gets its code prefixed, giving "20090;msg", so the caller can
                // recognise it. Other failures return msg alone. No failure here is forwarded to
                // PublicHandler.
                if (status == 20090) {
                    String contentCode = 20090 + ";" + msg;
                    result.status(false, contentCode);
                } else {
                    result.status(false, msg);
                }
                return;
            }
            String data = convert.getString("data");
            if (StringUtils.isEmpty(data)) {
                result.status(false, systemTips);
                return;
            } else {
                JsonObjectWrapper jsonObject2 = new JsonObjectWrapper(data);
                CommonConvert convert2 = new CommonConvert(jsonObject2);
                String userId = convert2.getString("userId");
                String name = convert2.getString("name");
                String birthday = convert2.getString("birthday");
                String email = convert2.getString("email");
                String country = convert2.getString("country");
                String provice = convert2.getString("provice");
                String language = convert2.getString("language");
                String avatar = convert2.getString("avatar");
                String sex = convert2.getString("sex");
                String vip = convert2.getString("vip");
                String age = convert2.getString("age");
                String role = convert2.getString("role");
                String aboutStatus = convert2.getString("aboutStatus");
                String about = convert2.getString("about");
                String token = convert2.getString("accessToken");
                String expiresTime = convert2.getString("expiresTime");
                String jpshaAlias = convert2.getString("jpushAlias");
                String vipEndTime = convert2.getString("vipEndTime");
                if (StringUtils.isEmpty(vipEndTime)) {
                    vipEndTime = "";
                } else {
                    vipEndTime = ChatMessageHelper.formatIsoDate(Long.parseLong(vipEndTime) * 1000);
                }
                // Register sets fewer session values than login. Expiry, history avatar and auth
                // status are not set, and the IM record stores the raw expiresTime seconds instead
                // of a formatted date.
                String avatarStatus = convert2.getString("avatarStatus");//是否审核
                UserSession.getInstance().setAvatarStatus(avatarStatus);
                String isWriteInviteCode = convert2.getString("isWriteInviteCode");//是否显示邀请码
                UserSession.getInstance().setWriteInviteCode(isWriteInviteCode);
                String settingStatus = convert2.getString("lady_setting_img_off");//不可以看女士图片
                String settingMsg = convert2.getString("setting_img_off_msg");
                UserSession.getInstance().setSettingImgOff(settingStatus, settingMsg);
                String onlineStatus = convert2.getString("online");
                if (StringUtils.isEmpty(onlineStatus)) onlineStatus = "-1";
                UserSession.getInstance().setOnline(Integer.parseInt(onlineStatus));
                String hideStatus = convert2.getString("hiding");
                if (StringUtils.isEmpty(hideStatus)) hideStatus = "-1";
                UserSession.getInstance().setHiding(Integer.parseInt(hideStatus));

                UserSession.getInstance().saveUserInfo(userId, name, birthday, email, country, provice, language, avatar, sex, token, expiresTime, jpshaAlias, vip, aboutStatus, about, age, role, vipEndTime);
                UserInfo user = new UserInfo();
                user.setUserid(userId);
                user.setName(name + ";" + sex);
                user.setEmail(email);
                user.setAvatar(avatar);
                user.setAccessToken(token);
                user.setExpiresTime(expiresTime);
                user.setTime(StringUtils.currentTime());
                // 插入到数据
                ImManager.getInstance().getDatabase().insertUserData(user, email);
                // Success carries an empty payload, as it does for login.
                result.status(true, "");
            }
        } catch (JSONException e) {
            result.status(false, systemTips);
            e.printStackTrace();
        }
    }

    /**
     * Single-payload callback. status is the success flag, and result is a list, a model or a
     * string whose shape depends on which parser called it.
     */
    public interface AnalysisResult {
        public void status(boolean status, Object result);
    }

    /**
     * Two-payload callback used by the photo search and sign parsers. The meaning of each slot is
     * set by the calling parser.
     */
    public interface AnalysisResult2 {
        public void status(boolean status, Object result1, Object result2);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVid() {
        // Turns a null or empty vid into an empty string, so callers never receive null.
        if (StringUtils.isEmpty(vid)) {
            return "";
        }
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Stores a Context on the shared instance. It stays there until the next call replaces it.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

}
