/*
 * Serializable chat message bean carrying the body, sender and receiver IDs, display side, type
 * and state codes, and translation data. Each ...Key method returns a string equal to its field's
 * name, the same names SqlUtils.getNameList reads from declared fields by reflection, so a renamed
 * field needs its key method changed too. No key method exists for mainId, which getNameList also
 * skips. Several getters replace an empty value with a default on read: form, to and msgId give 0
 * and saveTime gives an empty string, and getMsgId also stores its 0 back into the field.
 */
package com.ZenraVo;

import app.common.util.StringUtils;

import java.io.Serializable;

public class IMMessage implements Serializable {

    private String chatType;// 消息类型 单聊 groupchat ,群聊 ，CmdText 搜索消息
    private int action;// 消息操作请求
    private String body;// 消息体
    private String extra;// 扩展功能

    private String form;// 消息来源
    private String ugid;

    private String leftorright;// 1显示左边(他人消息)，2显示右边(自己消息)，0系统消息不显示头像居中显示
    private int msgType = 0;// 0 系统消息 1正在输入 2普通消息 3发送，4接受，5图表，100,开启密语，11,收到离线消息，21,正在发送,
    private String msgId;// 消息所有者ID(指接受者或者发送者)
    private String toNickName;// 消息（与之相反的ID，即此消息的接受者，若返回消息，此即为发送者）的名称
    private String msgTime;// 消息时间，毫秒
    private int fileLength = 0;// 消息内容文件大小&&系统消息为1时表示正在输入
    private String fy_message;// 译文消息
    private int translateState;// 消息翻译状态0 翻译 1 原文 ，默认不需要入库
    private String toChatUserName;// 历史聊天人的别名
    private String toUserHeadImg;// 用户头像

    //是否为安全聊天
    private int secret;
    private int sendState;//发送状态 0 成功 ，1 失败， 5 图像下载中， 6 图像下载成功， 7 图像下载失败（历史聊天记录专用，默认不需要入库）， 8 文件下载成功 默认不需要入库

    private String saveTime;// 保存时间 毫秒 默认不需要入库

    /**
     * Starts as an empty string rather than null, yet still reads as 0 through getTo. toKey
     * returns toId, the field's name, although the accessors are named getTo and setTo.
     */
    private String toId = "";        // 指接受者

    /**
     * Key methods use no instance state, so any instance, even a freshly built one, gives the same
     * names.
     */
    public String chatTypeKey() {
        return "chatType";
    }

    public String toKey() {
        return "toId";
    }

    public String formKey() {
        return "form";
    }

    public String msgTypeKey() {
        return "msgType";
    }

    public String fy_messageKey() {
        return "fy_message";
    }

    public String msgTimeKey() {
        return "msgTime";
    }

    public String sendStatekey() {
        return "sendState";
    }

    public String msgIdKey() {
        return "msgId";
    }

    public String secretKey() {
        return "secret";
    }

    public String bodyKey() {
        return "body";
    }

    public String toUserHeadImgKey() {
        return "toUserHeadImg";
    }

    public String leftorrightKey() {
        return "leftorright";
    }

    public String translateStateKey() {
        return "translateState";
    }

    public String saveTimeKey() {
        return "saveTime";
    }

    public String unAnswearKey() {
        return "unAnswear";
    }

    public String unReadKey() {
        return "unRead";
    }

    public String ttlKey() {
        return "ttl";
    }

    public String actionKey() {
        return "action";
    }

    public String extraKey() {
        return "extra";
    }

    public String ugidKey() {
        return "ugid";
    }

    public String fileLengthKey() {
        return "fileLength";
    }

    public String toChatUserNameKey() {
        return "toChatUserName";
    }

    public String toNickNameKey() {
        return "toNickName";
    }

    public String isCSChatKey() {
        return "isCSChat";
    }

    public String isBornCheckKey() {
        return "isBornCheck";
    }

    public String isTouchTranslateKey() {
        return "isTouchTranslate";
    }

    public String upFileIdKey() {
        return "upFileId";
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public int getSecret() {
        return secret;
    }

    public void setSecret(int secret) {
        this.secret = secret;
    }

    /**
     * An empty sender reads as 0 but the field is left as it was, so the stored value can still be
     * empty or null.
     */
    public String getForm() {
        if (StringUtils.isEmpty(form)) {
            return "0";
        }
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    /**
     * Unlike getForm, this writes the 0 default into the field, so after one read the object
     * itself holds 0 and later serialization carries it.
     */
    public String getMsgId() {
        if (StringUtils.isEmpty(msgId)) {
            msgId = "0";
        }
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * An empty receiver reads as 0, and the field is left unchanged.
     */
    public String getTo() {
        if (StringUtils.isEmpty(toId)) {
            return "0";
        }
        return toId;
    }

    public void setTo(String toId) {
        this.toId = toId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public String getFy_message() {
        return fy_message;
    }

    public void setFy_message(String fy_message) {
        this.fy_message = fy_message;
    }

    public int getTranslateState() {
        return translateState;
    }

    public void setTranslateState(int translateState) {
        this.translateState = translateState;
    }

    public String getToChatUserName() {
        return toChatUserName;
    }

    public void setToChatUserName(String toChatUserName) {
        this.toChatUserName = toChatUserName;
    }

    public String getToUserHeadImg() {
        return toUserHeadImg;
    }

    public void setToUserHeadImg(String toUserHeadImg) {
        this.toUserHeadImg = toUserHeadImg;
    }

    /**
     * An empty save time reads as an empty string, so callers get no null here even when the field
     * is null.
     */
    public String getSaveTime() {
        if (StringUtils.isEmpty(saveTime)) {
            return "";
        }
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }


    /**
     * Stored as a String while the neighbouring flags are int, so comparisons must use string
     * values.
     */
    private String isCSChat; // 客户专属聊天人的设置，0正常聊天，1为客服聊天
    private int unAnswear = 0;
    private int unRead = 0;//未读消息数


    private int isTouchTranslate;// 1 表示 触发翻译 ，0 不关心
    /**
     * getNameList leaves this out, so it never becomes a generated column and has no key method.
     */
    private String mainId;// 防止ID冲突 通过mainId,对应的表的key;

    private String upFileId;              //图片文件ID
    private int isBornCheck;              //是不是是安全验证的消息类型
    /**
     * ttl, unAnswear and unRead default to 0, so an unset count reads as zero.
     */
    private int ttl = 0;


    public String getIsCSChat() {
        return isCSChat;
    }

    public void setIsCSChat(String isCSChat) {
        this.isCSChat = isCSChat;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getUgid() {
        return ugid;
    }

    public void setUgid(String ugid) {
        this.ugid = ugid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    /**
     * Tests with isBlank rather than the isEmpty used by the other getters, so whatever
     * StringUtils counts as blank reads back as an empty string, and callers get no null.
     */
    public String getBody() {
        if (StringUtils.isBlank(body)) {
            return "";
        }
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }


    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }


    public String getLeftorright() {
        return leftorright;
    }

    public void setLeftorright(String leftorright) {
        this.leftorright = leftorright;
    }


    public int getUnAnswear() {
        return unAnswear;
    }

    public void setUnAnswear(int unAnswear) {
        this.unAnswear = unAnswear;
    }


    public int getIsTouchTranslate() {
        return isTouchTranslate;
    }

    public void setIsTouchTranslate(int isTouchTranslate) {
        this.isTouchTranslate = isTouchTranslate;
    }


    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }


    public int getIsBornCheck() {
        return isBornCheck;
    }

    public void setIsBornCheck(int isBornCheck) {
        this.isBornCheck = isBornCheck;
    }


    public String getUpFileId() {
        return upFileId;
    }

    public void setUpFileId(String upFileId) {
        this.upFileId = upFileId;
    }


    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
