/*
 * A feed item with public fields for cover, title, intro, tag, pricing, unread counts, switches
 * and ids, plus getters and setters, and no NetJsonFiled annotations. Some getters supply
 * defaults. tag and title read as "" instead of null. is_like and is_view are stored as strings
 * but read back as ints, with -1 when empty. amount is always returned as text. Since the fields
 * are public, reading them directly skips all of these defaults.
 */
package com.http.requstData.ajaxModel;

import app.common.util.StringUtils;

import java.io.Serializable;

/**
 * is_free and the unread counters are ints, while amount, is_view and is_like are strings. Each
 * setter takes the field's own stored type.
 */
public class StarModel implements Serializable {

    /**
     * 图片
     */
    public String cover;
    /**
     * 标题
     */
    public String title;

    /**
     * 对标题的简要介绍
     */
    public String introduce;

    /**
     * 标签
     */

    public String tag;

    /**
     * 是否收费
     */
    public int is_free;

    public String refresh_tips;

    /**
     * 紅點
     */
    public int unread_count;

    /**
     * 总红点
     */
    public int total_unread_count;

    /**
     * 解锁金币数量
     */
    public String amount;
    /**
     * 浏览量
     */
    public String is_view;
    /**
     * 点赞
     */
    public String is_like;
    /**
     * 发布时间点
     */
    public String send_time;

    public String tips;

    /**
     * 音频通话开关
     */
    public String audio_switch;

    /**
     * 价格箱子id
     */
    public String box_id;
    /**
     * 视频收费ID
     */
    public String vid;

    public String userinfo;

    public String getAmount() {
        // Concatenating with "" turns a null amount into the text "null", not an empty string. A
        // value such as "30" comes back unchanged.
        return "" + amount;
    }

    public String getAudio_switch() {
        return audio_switch;
    }

    public String getBox_id() {
        return box_id;
    }

    public String getCover() {
        return cover;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIs_free() {
        return is_free;
    }

    public int getIs_like() {
        // When is_like is empty, "-1" is written back into the field and -1 is returned. "1"
        // returns 1. Text that is not a decimal int makes Integer.parseInt throw
        // NumberFormatException.
        if (StringUtils.isEmpty(is_like)) {
            is_like = "-1";
        }
        return Integer.parseInt(is_like);
    }

    public int getIs_view() {
        // Same rule as getIs_like. An empty value is stored as "-1" and read as -1, and
        // non-numeric text throws NumberFormatException.
        if (StringUtils.isEmpty(is_view)) {
            is_view = "-1";
        }
        return Integer.parseInt(is_view);
    }

    public String getRefresh_tips() {
        return refresh_tips;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getTag() {
        // Replaces an empty tag with "" and stores it, so this read changes the field.
        if (StringUtils.isEmpty(tag)) {
            tag = "";
        }
        return tag;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        // Only null is mapped to "". Unlike getTag, nothing is written back, so the field stays
        // null.
        return title == null ? "" : title;
    }

    public int getTotal_unread_count() {
        return total_unread_count;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public String getUserinfo() {
        return userinfo;
    }

    public String getVid() {
        return vid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAudio_switch(String audio_switch) {
        this.audio_switch = audio_switch;
    }

    public void setBox_id(String box_id) {
        this.box_id = box_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    /**
     * Takes the raw string that getIs_like later parses. Passing text such as "yes" makes the next
     * getIs_like call throw.
     */
    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setIs_view(String is_view) {
        this.is_view = is_view;
    }

    public void setRefresh_tips(String refresh_tips) {
        this.refresh_tips = refresh_tips;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_unread_count(int total_unread_count) {
        this.total_unread_count = total_unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
