/*
 * Plain record for a smart-reply prompt entry: a numeric table key, owner and receiver IDs,
 * language, content, answers, style, type and parameter, all public and also reachable through
 * getters and setters. Each ...Key method returns the matching field name, the same names
 * SqlUtils.getNameList reads by reflection, so renaming a field means changing its key method.
 */
package com.ZenraVo;

public class IMZxhMessage {

    //表主键
    public int zxhId;
    //消息所有者ID(指接受者或者发送者)
    public String msgId;
    // 消息内容
    public String content;

    // 消息答案
    public String answers;
    //语言ID
    public String langId;

    //消息样式
    public String style;
    //消息类型
    public String type;
    //消息参数
    public String valueId;

    // 消息接收人
    public String toId;


    /**
     * Key methods use no instance state; each returns its field's exact name, including zxhId for
     * the int key.
     */
    public String langIdKey() {
        return "langId";
    }

    public String toIdKey() {
        return "toId";
    }

    public String zxhIdKey() {
        return "zxhId";
    }

    public String msgIdKey() {
        return "msgId";
    }

    public String contentKey() {
        return "content";
    }

    public String answersKey() {
        return "answers";
    }

    public String styleKey() {
        return "style";
    }

    public String typeKey() {
        return "type";
    }

    public String valueIdKey() {
        return "valueId";
    }

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    /**
     * zxhId is the only int field and stays 0 until set, while the String fields start as null.
     */
    public int getZxhId() {
        return zxhId;
    }

    public void setZxhId(int zxhId) {
        this.zxhId = zxhId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValueId() {
        return valueId;
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

}
