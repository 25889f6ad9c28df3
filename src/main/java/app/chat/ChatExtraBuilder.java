/*
 * Builds and reads the JSON extra text attached to IM messages. The builder obtained from
 * getInstance keeps the current peer's profile and the chosen gift. Each build method writes these
 * next to the sender's profile, which is read fresh from UserSession on every call, so the peer
 * has to be set first (by setPeerInfo, updatePeerFromMessage or parsePeerInfo). The read helpers
 * parse a message's extra with JsonObjectWrapper and CommonConvert and turn single fields into
 * numbers or flags, with fixed fallback values for empty or malformed input. The class also holds
 * a pending flag, a map of seen uids, a data model list and a static public list for callers.
 */
package app.chat;

import com.ZenraVo.IMMessage;
import com.http.requstData.ajaxModel.LoadDataModel;
import com.http.requstData.ajaxModel.PublicJsonObjList;
import com.toolkit.toolkit.json.CommonConvert;
import app.util.LogUtil;
import app.common.util.JsonEncoder;
import app.common.util.StringUtils;
import app.user.UserSession;
import lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 管理：
 * EXTRA （IM 消息）
 * 发礼物
 */
public class ChatExtraBuilder {
    /**
     * Shared builder handed out by getInstance, set on the first call while it is still null; peer
     * and gift state written through it is seen by every caller that goes through getInstance.
     */
    public static ChatExtraBuilder instance;
    /**
     * Static, so every ChatExtraBuilder, not only the shared one, reads and writes the same list
     * through getPublicList and setPublicList.
     */
    public static PublicJsonObjList publicList;

    public PublicJsonObjList getPublicList(){
        return publicList;
    }




    /**
     * Creates the builder on the first call and returns that same object afterwards, so all peer,
     * gift and flag state below is shared by those callers.
     */
    public static ChatExtraBuilder getInstance() {
        if (instance == null) {
            instance = new ChatExtraBuilder();
        }
        return instance;
    }

    /**
     * 扩展
     */
    public String defaultLang = "130";
    /**
     * Profile of the current chat peer. setPeerInfo, updatePeerFromMessage and parsePeerInfo
     * overwrite these fields, and each build method copies them into the outgoing extra under the
     * to* keys; toLang starts at the same value as defaultLang, which both peer-reading methods
     * use when the message carries an empty language.
     */
    public String toName = "";
    public String toAvatar = "";
    public String toSex = "";
    public String toAge = "";
    public String toRole = "";
    public String toLang = "130";

    /**
     * Gift choice, set together by setGiftInfo. Every build method writes giftId and giftCount as
     * GiftId and GiftCount, so they stay in later extras until they are set again.
     */
    public String giftCount = "0";
    public String giftId = "0";
    public String giftTotal = "0";

    public String getGiftTotal() {
        // An empty total is replaced by "0" and stored back in the field, so later direct reads of
        // giftTotal also see "0".
        if (StringUtils.isEmpty(giftTotal))
            giftTotal = "0";
        return giftTotal;
    }

    public void setGiftTotal(String giftTotal) {
        this.giftTotal = giftTotal;
    }

    /**
     * The burn-after-read state as text ("1" on, "0" off): messages carry it as "secret".
     */
    public String getSelfIdString(){
        return UserSession.getInstance().getBurnState()+"";
    }

    /**
     * Plain flag for callers; resetPending clears it together with the seen-uid map.
     */
    public Boolean pending = false;

    public Boolean getPending() {
        return pending;
    }

    public void setPending(Boolean pending) {
        this.pending = pending;
    }


    /**
     * Creates the map on first use, so markSeen and clearSeenIds, which both go through this
     * getter, never work on a null map.
     */
    public Map<String, Boolean> getSeenIds() {
        if(seenIds==null){
            seenIds = new HashMap<>();
        }
        return seenIds;
    }

    /**
     * Uids recorded by markSeen, each mapped to true; null until getSeenIds first runs.
     */
    public Map<String,Boolean> seenIds;

    public boolean hasSeen(String uid) {
        if(getSeenIds().size()==0)
            return false;
        return true;
    }

    /**
     * Records the uid as seen; marking the same uid again just overwrites its true entry.
     */
    public void markSeen(String uid) {
        getSeenIds().put(uid, true);
    }

    public String getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(String peerUid) {
        this.peerUid = peerUid;
    }

    /**
     * Uid of the current peer, "0" until a peer is set; parsePeerInfo and updatePeerFromMessage
     * replace it with the message's to or from id. It is not written into any outgoing extra.
     */
    public String peerUid = "0";

    public ArrayList<LoadDataModel> getDataModels() {
        return dataModels;
    }

    /**
     * The previous list is cleared in place before the new one is stored, so any other holder of
     * the old list sees it emptied, and passing in the list that is already stored leaves it
     * empty.
     */
    public void setDataModels(ArrayList<LoadDataModel> dataModels) {
        clearDataModels();
        this.dataModels = dataModels;
    }

    /**
     * Replaced by setDataModels and emptied by clearDataModels; null until first set.
     */
    public ArrayList<LoadDataModel> dataModels;


    /**
     * Returns both flags to their starting state: pending false and no uid marked as seen.
     */
    public void resetPending() {
        this.pending = false;
        clearSeenIds();
    }

    public void clearSeenIds() {
        if (getSeenIds() != null)
            getSeenIds().clear();
    }

    public void clearDataModels() {
        if (dataModels != null) {
            dataModels.clear();
        }
    }

    /**
     * Public, so callers can also build separate instances whose peer and gift fields are not
     * shared with getInstance; publicList stays shared because it is static.
     */
    public ChatExtraBuilder() {

    }

    /**
     * Must be called before a build method for these values to appear in its extra; nothing resets
     * them after building.
     */
    public void setGiftInfo(String giftId, String giftCount) {
        this.giftId = giftId;
        this.giftCount = giftCount;
    }

    /**
     * The first argument becomes peerUid; the other values are stored exactly as given, with no
     * defaults for empty ones.
     */
    public void setPeerInfo(String uid, String toName, String toAvatar, String toSex, String toAge, String toRole, String toLang) {
        this.peerUid = uid;
        this.toName = toName;
        this.toAvatar = toAvatar;
        this.toSex = toSex;
        this.toAge = toAge;
        this.toRole = toRole;
        this.toLang = toLang;
    }

    /**
     * Fills the peer state from a message. Both the from* and the to* profile are read from the
     * extra, then the side that is not the current user is kept. Example: to is "A" and the
     * current uid is "B", so the peer uid becomes "A" and its name comes from toName; if to were
     * "B", the sender id and the from* values would be used.
     */
    public void updatePeerFromMessage(IMMessage message) {
        if (message == null)
            return;
        String to = message.getTo();
        String form = message.getForm();

        try {
            // The extra text is parsed here; if it is not valid JSON, the JSONException is printed
            // below and the peer state is left as it was.
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String fromName = convert.getString("fromName");
            String fromAvatar = convert.getString("fromAvatar");
            String fromSex = convert.getString("fromSex");
            String fromAge = convert.getString("fromAge");
            String fromRole = convert.getString("fromRole");
            String fromLang = convert.getString("fromLang");
            String toName = convert.getString("toName");
            String toAvatar = convert.getString("toAvatar");
            String toSex = convert.getString("toSex");
            String toAge = convert.getString("toAge");
            String toRole = convert.getString("toRole");
            String toLang = convert.getString("toLang");

            // the message was sent by this user, so the peer is the receiver
            if (!to.equals(UserSession.getInstance().getUid())) {
                // Every from value is swapped for the matching to value, so the single setPeerInfo
                // call below serves both directions.
                form = to;
                fromLang = toLang;
                fromName = toName;
                fromAvatar = toAvatar;
                fromSex = toSex;
                fromAge = toAge;
                fromRole = toRole;
            }
            // An empty language falls back to defaultLang before it is stored as toLang.
            if (StringUtils.isEmpty(fromLang)) {
                fromLang = defaultLang;
            }
            LogUtil.debug("toRole===", "===" + fromRole);
            setPeerInfo(form, fromName, fromAvatar, fromSex, fromAge, fromRole, fromLang);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the static list, so the value is shared across all instances even though it is
     * assigned through this.
     */
    public void setPublicList(PublicJsonObjList list) {
        this.publicList = list;
    }

    /**
     * Extra for an ordinary message. The sender profile comes from UserSession on each call and
     * the peer and gift values come from this builder's fields. The other build methods repeat
     * this same core and differ only in the keys they add at the end.
     */
    public String buildBaseExtraJson() {
        UserSession session = UserSession.getInstance();
        String fromName = session.getNickName();
        // Avatar type "2" selects the secondary avatar; any other type sends the primary one.
        String fromAvatar = (session.getAvatarType().equals("2")) ? session.getSecondaryAvatar() : session.getAvatar();
        String fromSex = session.getSex();
        String fromAge = session.getAge();
        String fromRole = session.getRole();
        // Concatenation with an empty string turns the session language into text, whatever type
        // it has.
        String fromLang = "" + session.getLanguage();
        Map<String, Object> fromData = new HashMap<String, Object>();
        // Only the sender uid is written; readers take the peer uid from the message's own to and
        // from ids, as parsePeerInfo does.
        fromData.put("fromUid", UserSession.getInstance().getUid());
        fromData.put("fromName", fromName);
        fromData.put("fromAvatar", fromAvatar);
        fromData.put("fromSex", fromSex);
        fromData.put("fromAge", fromAge);
        fromData.put("fromRole", fromRole);
        fromData.put("fromLang", fromLang);
        fromData.put("toName", toName);
        fromData.put("toAvatar", toAvatar);
        fromData.put("toSex", toSex);
        fromData.put("toAge", toAge);
        fromData.put("GiftCount", giftCount);
        fromData.put("GiftId", giftId);
        // An empty peer role is replaced by "1" on the field itself, not only in this payload, so
        // it stays "1" for later builds and for other readers of toRole.
        if(StringUtils.isEmpty(toRole)){
            toRole="1";
        }
        fromData.put("toRole", toRole);
        fromData.put("toLang", toLang);
        fromData.put("vip", UserSession.getInstance().getVip());
        fromData.put("imageCharge","1");
        // getPlatformFlag compares against this marker when reading, so a message built here reads
        // back as 1.
        fromData.put("platform", "sampleapp-android");
        return JsonEncoder.toJson(fromData).toString();
    }

    /**
     * Same core as buildBaseExtraJson, but with no imageCharge key, and with isView "0" and
     * flashImageNew "1" added.
     */
    public String buildFlashImageExtraJson() {
        UserSession session = UserSession.getInstance();
        String fromName = session.getNickName();
        String fromAvatar = (session.getAvatarType().equals("2")) ? session.getSecondaryAvatar() : session.getAvatar();
        String fromSex = session.getSex();
        String fromAge = session.getAge();
        String fromRole = session.getRole();
        String fromLang = "" + session.getLanguage();
        Map<String, Object> fromData = new HashMap<String, Object>();
        fromData.put("fromUid", UserSession.getInstance().getUid());
        fromData.put("fromName", fromName);
        fromData.put("fromAvatar", fromAvatar);
        fromData.put("fromSex", fromSex);
        fromData.put("fromAge", fromAge);
        fromData.put("fromRole", fromRole);
        fromData.put("fromLang", fromLang);
        fromData.put("toName", toName);
        fromData.put("toAvatar", toAvatar);
        fromData.put("toSex", toSex);
        fromData.put("toAge", toAge);
        fromData.put("GiftCount", giftCount);
        fromData.put("GiftId", giftId);
        if(StringUtils.isEmpty(toRole)){
            toRole="1";
        }
        fromData.put("toRole", toRole);
        fromData.put("toLang", toLang);
        fromData.put("vip", UserSession.getInstance().getVip());
        fromData.put("isView", "0");
        fromData.put("flashImageNew", "1");
        fromData.put("platform", "sampleapp-android");
        return JsonEncoder.toJson(fromData).toString();
    }

    /**
     * Returns "1" when the extra has a non-empty fictitious_gift_id, as written by
     * buildGiftSendExtraJson, and "0" when that field is empty or the extra cannot be parsed.
     */
    public String getFictitiousFlag(IMMessage message) {
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String fictitiousId = convert.getString("fictitious_gift_id");
            if (StringUtils.isEmpty(fictitiousId)) {
                return "0";
            }
            return "1";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "0";
    }
    /**
     * Core payload with isView "0" and no imageCharge; apart from that it matches
     * buildBaseExtraJson.
     */
    public String buildViewExtraJson() {
        UserSession session = UserSession.getInstance();
        String fromName = session.getNickName();
        String fromAvatar = (session.getAvatarType().equals("2")) ? session.getSecondaryAvatar() : session.getAvatar();
        String fromSex = session.getSex();
        String fromAge = session.getAge();
        String fromRole = session.getRole();
        String fromLang = "" + session.getLanguage();
        Map<String, Object> fromData = new HashMap<String, Object>();
        fromData.put("fromUid", UserSession.getInstance().getUid());
        fromData.put("fromName", fromName);
        fromData.put("fromAvatar", fromAvatar);
        fromData.put("fromSex", fromSex);
        fromData.put("fromAge", fromAge);
        fromData.put("fromRole", fromRole);
        fromData.put("fromLang", fromLang);
        fromData.put("toName", toName);
        fromData.put("toAvatar", toAvatar);
        fromData.put("toSex", toSex);
        fromData.put("toAge", toAge);
        fromData.put("GiftCount", giftCount);
        fromData.put("GiftId", giftId);
        if(StringUtils.isEmpty(toRole)){
            toRole="1";
        }
        fromData.put("toRole", toRole);
        fromData.put("toLang", toLang);
        fromData.put("vip", UserSession.getInstance().getVip());
        fromData.put("isView", "0");
        fromData.put("platform", "sampleapp-android");
        return JsonEncoder.toJson(fromData).toString();
    }

    /**
     * Adds type, yes, msgId and intimacy after the core fields; getMsgType and getMsgId read type
     * and msgId back. No isView or imageCharge key is written.
     */
    public String buildYesExtraJson(String type,String yes,String msgId,String intimacy) {
        UserSession session = UserSession.getInstance();
        String fromName = session.getNickName();
        String fromAvatar = (session.getAvatarType().equals("2")) ? session.getSecondaryAvatar() : session.getAvatar();
        String fromSex = session.getSex();
        String fromAge = session.getAge();
        String fromRole = session.getRole();
        String fromLang = "" + session.getLanguage();
        Map<String, Object> fromData = new HashMap<>();
        fromData.put("fromUid", UserSession.getInstance().getUid());
        fromData.put("fromName", fromName);
        fromData.put("fromAvatar", fromAvatar);
        fromData.put("fromSex", fromSex);
        fromData.put("fromAge", fromAge);
        fromData.put("fromRole", fromRole);
        fromData.put("fromLang", fromLang);
        fromData.put("toName", toName);
        fromData.put("toAvatar", toAvatar);
        fromData.put("toSex", toSex);
        fromData.put("toAge", toAge);
        fromData.put("GiftCount", giftCount);
        fromData.put("GiftId", giftId);
        if(StringUtils.isEmpty(toRole)){
            toRole="1";
        }
        fromData.put("toRole", toRole);
        fromData.put("toLang", toLang);
        fromData.put("type", type);
        fromData.put("yes", yes);
        fromData.put("platform", "sampleapp-android");
        fromData.put("vip",UserSession.getInstance().getVip());
        fromData.put("msgId", msgId);
        fromData.put("intimacy", intimacy);
        return JsonEncoder.toJson(fromData).toString();
    }

    /**
     * Like buildYesExtraJson, but type and msgId are the only extra keys added.
     */
    public String buildTypeExtraJson(String type,String msgId) {
        UserSession session = UserSession.getInstance();
        String fromName = session.getNickName();
        String fromAvatar = (session.getAvatarType().equals("2")) ? session.getSecondaryAvatar() : session.getAvatar();
        String fromSex = session.getSex();
        String fromAge = session.getAge();
        String fromRole = session.getRole();
        String fromLang = "" + session.getLanguage();
        Map<String, Object> fromData = new HashMap<>();
        fromData.put("fromUid", UserSession.getInstance().getUid());
        fromData.put("fromName", fromName);
        fromData.put("fromAvatar", fromAvatar);
        fromData.put("fromSex", fromSex);
        fromData.put("fromAge", fromAge);
        fromData.put("fromRole", fromRole);
        fromData.put("fromLang", fromLang);
        fromData.put("toName", toName);
        fromData.put("toAvatar", toAvatar);
        fromData.put("toSex", toSex);
        fromData.put("toAge", toAge);
        fromData.put("GiftCount", giftCount);
        fromData.put("GiftId", giftId);
        if(StringUtils.isEmpty(toRole)){
            toRole="1";
        }
        fromData.put("toRole", toRole);
        fromData.put("toLang", toLang);
        fromData.put("type", type);
        fromData.put("platform", "sampleapp-android");
        fromData.put("vip",UserSession.getInstance().getVip());
        fromData.put("msgId", msgId);
        return JsonEncoder.toJson(fromData).toString();
    }

    /**
     * isImage is sent as text under isdimPic and also decides isView: 1 gives isdimPic "1" and
     * isView "1", and 0 gives "0" and "0"; any other value, say 2, gives isdimPic "2" with isView
     * "0". imageCharge "1" is added as in buildBaseExtraJson.
     */
    public String buildImageExtraJson(int isImage, String imageId) {
        UserSession session = UserSession.getInstance();
        String fromName = session.getNickName();
        String fromAvatar = (session.getAvatarType().equals("2")) ? session.getSecondaryAvatar() : session.getAvatar();
        String fromSex = session.getSex();
        String fromAge = session.getAge();
        String fromRole = session.getRole();
        String fromLang = "" + session.getLanguage();
        Map<String, Object> fromData = new HashMap<String, Object>();
        fromData.put("fromUid", UserSession.getInstance().getUid());
        fromData.put("fromName", fromName);
        fromData.put("fromAvatar", fromAvatar);
        fromData.put("fromSex", fromSex);
        fromData.put("fromAge", fromAge);
        fromData.put("fromRole", fromRole);
        fromData.put("fromLang", fromLang);
        fromData.put("toName", toName);
        fromData.put("toAvatar", toAvatar);
        fromData.put("toSex", toSex);
        fromData.put("toAge", toAge);
        fromData.put("GiftCount", giftCount);
        fromData.put("GiftId", giftId);
        if(StringUtils.isEmpty(toRole)){
            toRole="1";
        }
        fromData.put("toRole", toRole);
        fromData.put("toLang", toLang);
        fromData.put("vip", UserSession.getInstance().getVip());
        fromData.put("isdimPic", "" + isImage);
        fromData.put("img_id", imageId);
        if (isImage == 1) {
            fromData.put("isView", "1");
        } else {
            fromData.put("isView", "0");
        }
        fromData.put("imageCharge","1");
        fromData.put("platform", "sampleapp-android");
        return JsonEncoder.toJson(fromData).toString();
    }


    /**
     * Same as buildImageExtraJson, except that isView is always "0" whatever isImage is and no
     * imageCharge key is written.
     */
    public String buildDimImageExtraJson(int isImage, String imageId) {
        UserSession session = UserSession.getInstance();
        String fromName = session.getNickName();
        String fromAvatar = (session.getAvatarType().equals("2")) ? session.getSecondaryAvatar() : session.getAvatar();
        String fromSex = session.getSex();
        String fromAge = session.getAge();
        String fromRole = session.getRole();
        String fromLang = "" + session.getLanguage();
        Map<String, Object> fromData = new HashMap<>();
        fromData.put("fromUid", UserSession.getInstance().getUid());
        fromData.put("fromName", fromName);
        fromData.put("fromAvatar", fromAvatar);
        fromData.put("fromSex", fromSex);
        fromData.put("fromAge", fromAge);
        fromData.put("fromRole", fromRole);
        fromData.put("fromLang", fromLang);
        fromData.put("toName", toName);
        fromData.put("toAvatar", toAvatar);
        fromData.put("toSex", toSex);
        fromData.put("toAge", toAge);
        fromData.put("GiftCount", giftCount);
        fromData.put("GiftId", giftId);
        if(StringUtils.isEmpty(toRole)){
            toRole="1";
        }
        fromData.put("toRole", toRole);
        fromData.put("toLang", toLang);
        fromData.put("vip", UserSession.getInstance().getVip());
        fromData.put("isdimPic", "" + isImage);
        fromData.put("img_id", imageId);
        fromData.put("isView", "0");
        fromData.put("platform", "sampleapp-android");
        return JsonEncoder.toJson(fromData).toString();
    }

    /**
     * Extra for a gift message. GiftId and GiftCount come from setGiftInfo, and the arguments are
     * stored unchanged under GiftAuth, fictitious_gift_id, gift_attributes, real_num,
     * fictitious_gift_intimacy and consume_flow_id. A non-empty fictitiousMsgId is what makes
     * getFictitiousFlag return "1" when the message is read.
     */
    public String buildGiftSendExtraJson(String fictitiousMsgId,String giftAttr,String realNum,String fictitiousIntimacy,String flowId,String giftAuth) {
        UserSession session = UserSession.getInstance();
        String fromName = session.getNickName();
        String fromAvatar = (session.getAvatarType().equals("2")) ? session.getSecondaryAvatar() : session.getAvatar();
        String fromSex = session.getSex();
        String fromAge = session.getAge();
        String fromRole = session.getRole();
        String fromLang = "" + session.getLanguage();
        Map<String, Object> fromData = new HashMap<String, Object>();
        fromData.put("fromUid", UserSession.getInstance().getUid());
        fromData.put("fromName", fromName);
        fromData.put("fromAvatar", fromAvatar);
        fromData.put("fromSex", fromSex);
        fromData.put("fromAge", fromAge);
        fromData.put("fromRole", fromRole);
        fromData.put("fromLang", fromLang);
        fromData.put("toName", toName);
        fromData.put("toAvatar", toAvatar);
        fromData.put("toSex", toSex);
        fromData.put("toAge", toAge);
        fromData.put("GiftCount", giftCount);
        fromData.put("GiftId", giftId);
        fromData.put("GiftAuth", giftAuth);
        fromData.put("fictitious_gift_id", fictitiousMsgId);


        fromData.put("gift_attributes",giftAttr);
        fromData.put("real_num",realNum);
        fromData.put("fictitious_gift_intimacy",fictitiousIntimacy);
        fromData.put("consume_flow_id",flowId);



        if(StringUtils.isEmpty(toRole)){
            toRole="1";
        }
        fromData.put("toRole", toRole);
        fromData.put("toLang", toLang);
        fromData.put("vip", UserSession.getInstance().getVip());
        fromData.put("isView", "0");
        fromData.put("platform", "sampleapp-android");
        return JsonEncoder.toJson(fromData).toString();
    }

    /**
     * Parses type as an int. An empty type or an unparseable extra gives -1. Only JSONException is
     * caught, so for a non-numeric type such as "x" the NumberFormatException from parseInt
     * reaches the caller.
     */
    public int getMsgType(IMMessage message) {
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String type = convert.getString("type");
            LogUtil.debug(type+"getIMExtraType===", ""+jsonObj.toString());
            if (StringUtils.isEmpty(type)) {
                return -1;
            } else {
                return Integer.parseInt(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the msgId text from the extra, or "0" when it is empty or the extra cannot be
     * parsed.
     */
    public String getMsgId(IMMessage message) {
        String msgId;
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            msgId = convert.getString("msgId");
            LogUtil.debug(msgId+"getIMExtraMsgId===", ""+jsonObj.toString());
            if (StringUtils.isEmpty(msgId)) {
                return "0";
            } else {
                return msgId;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "0";
    }


    /**
     * Returns 2 when either side's role is "2", 1 otherwise, and -1 for an empty or unparseable
     * extra. Example: fromRole "1" and toRole "2" gives 2.
     */
    public int getRoleFlag(IMMessage message) {
        try {
            if(StringUtils.isEmpty(message.getExtra()))
                return -1;
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String toRole = convert.getString("toRole");
            String fromRole = convert.getString("fromRole");
            if (toRole.equals("2")||fromRole.equals("2")) {
                return 2;
            } else {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Role of the sender: 2 only for "2". An empty extra, an empty role, any other role or a parse
     * failure all give 1.
     */
    public int getFromRoleType(IMMessage message) {
        try {
            if(StringUtils.isEmpty(message.getExtra()))
                return 1;
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String role = convert.getString("fromRole");
            if(StringUtils.isEmpty(role))
                return 1;
            if (role.equals("2")) {
                return 2;
            } else {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Same rules as getFromRoleType, applied to toRole.
     */
    public int getToRoleType(IMMessage message) {
        try {
            if(StringUtils.isEmpty(message.getExtra()))
                return 1;
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String role = convert.getString("toRole");
            if(StringUtils.isEmpty(role))
                return 1;
            if (role.equals("2")) {
                return 2;
            } else {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }


    /**
     * Returns -1 for an empty extra, and 0 for an empty GiftId or a parse failure. A GiftId that
     * is not an integer, such as "abc", gives 1 from the inner catch.
     */
    public int getGiftId(IMMessage message) {
        try {
            if(StringUtils.isEmpty(message.getExtra()))
                return -1;
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String giftId = convert.getString("GiftId");
            if(StringUtils.isEmpty(giftId)){
                return 0;
            }
            try{
                return Integer.parseInt(giftId);
            }catch (Exception e){
                return Integer.parseInt("1");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Same fallbacks as getGiftId, applied to GiftCount: -1 or 0, and 1 for text like "2.5" that
     * Integer.parseInt rejects.
     */
    public int getGiftCount(IMMessage message) {
        try {
            if(StringUtils.isEmpty(message.getExtra()))
                return -1;
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String text = convert.getString("GiftCount");
            if(StringUtils.isEmpty(text)){
                return 0;
            }
            try {
                return Integer.parseInt(text);
            }catch (Exception e){
                return Integer.parseInt("1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Compares fromUid with the current uid converted to text. It returns 1 when they match,
     * meaning this user sent the message, and 0 when they differ. It returns -1 when fromUid is
     * empty or the extra cannot be parsed.
     */
    public int getSenderFlag(IMMessage message) {
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String uid = convert.getString("fromUid");
            if(StringUtils.isEmpty(uid))
                return -1;
            if (uid.equals("" + UserSession.getInstance().getUid())) {
                return 1;
            } else {
                return 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns 1 when platform equals the marker every build method writes, 0 for any other value
     * and -1 on a parse failure.
     */
    public int getPlatformFlag(IMMessage message) {
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String platform = convert.getString("platform");
            if (platform.equals("sampleapp-android") ) {
                return 1;
            } else {
                return 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns 1 only when toName contains "Service0". An empty extra, an empty name, any other
     * name or a parse failure all return -1, so this method has no 0 result.
     */
    public int getServiceFlag(IMMessage message) {
        try {
            if(StringUtils.isEmpty(message.getExtra()))
                return -1;
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String toName = convert.getString("toName");
            if(StringUtils.isEmpty(toName)){
                return -1;
            }
            if (toName.contains("Service0")) {
                return 1;
            } else {
                return -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Peer snapshot returned by parsePeerInfo. It is an inner class, so creating one needs a
     * ChatExtraBuilder instance. role starts as "1", and getRole turns an empty role back into
     * "1".
     */
    public class PeerInfo {
        public String role = "1";
        public String uid;
        public String name;
        public String avatar;

        public PeerInfo() {

        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        // the language is not kept
        public void setLang(String lang) {
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRole() {
            if (StringUtils.isEmpty(role))
                role = "1";
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }

    /**
     * Works out the peer from a message and returns it as a PeerInfo. It also overwrites this
     * builder's toName, toRole, toAvatar, toLang and peerUid, so later build methods address that
     * peer. toSex and toAge are not touched and keep the values of the previous peer.
     */
    public PeerInfo parsePeerInfo(IMMessage message) {
        String to = "";
        String from = "";

        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            to = message.getTo();
            from = message.getForm();

            CommonConvert convert = new CommonConvert(jsonObj);
            // the message was sent by this user, so the peer is the receiver
            if (!to.equals(UserSession.getInstance().getUid())) {
                toName = convert.getString("toName");
                toRole = convert.getString("toRole");
                toAvatar = convert.getString("toAvatar");
                toLang = convert.getString("toLang");
                peerUid = to;
            } else {
                // Otherwise this user is the receiver, so the sender's from* values and the from
                // id describe the peer.
                toName = convert.getString("fromName");
                toRole = convert.getString("fromRole");
                toAvatar = convert.getString("fromAvatar");
                toLang = convert.getString("fromLang");
                peerUid = from;
            }
            if (StringUtils.isEmpty(toLang)) {
                toLang = defaultLang;
            }
            PeerInfo peer = new PeerInfo();
            peer.setUid(peerUid);
            peer.setAvatar(toAvatar);
            peer.setName(toName);
            peer.setRole(toRole);
            peer.setLang(toLang);
            return peer;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fallback after a parse failure: the peer uid is still chosen from to and from, with an
        // empty name and avatar and role "1". If the wrapper threw before to and from were read,
        // both are still empty, so peerUid becomes an empty string on either branch.
        PeerInfo peer = new PeerInfo();
        if (!to.equals(UserSession.getInstance().getUid())) {
            peerUid = to;
        } else {
            peerUid = from;
        }
        peer.setUid(peerUid);
        peer.setAvatar("");
        peer.setName("");
        peer.setRole("1");
        peer.setLang(defaultLang);
        return peer;
    }

    /**
     * Reads the peer name without changing builder state. It returns toName when this user sent
     * the message and fromName otherwise, or an empty string when the extra cannot be parsed.
     */
    public String getPeerName(IMMessage message) {
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String to = message.getTo();
            if (!to.equals(UserSession.getInstance().getUid())) {
                return convert.getString("toName");
            } else {
                return convert.getString("fromName");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Makes the same choice as getPeerName, returning toAvatar or fromAvatar instead of a name.
     */
    public String getPeerAvatar(IMMessage message) {
        try {
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(message.getExtra());
            CommonConvert convert = new CommonConvert(jsonObj);
            String to = message.getTo();
            if (!to.equals(UserSession.getInstance().getUid())) {
                return convert.getString("toAvatar");
            } else {
                return convert.getString("fromAvatar");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
