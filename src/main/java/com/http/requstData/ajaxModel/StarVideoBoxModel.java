/*
 * One row of the video-chat message list: the peer's avatar, name, age, online, sex, uid and vip,
 * plus read state and unread counters. The fields are public and also exposed by plain getters and
 * setters that add no defaults. Unset String fields therefore read null and unset ints read 0.
 */
package com.http.requstData.ajaxModel;

import java.io.Serializable;

/**
 * 视频聊天我的消息列表
 */
public class StarVideoBoxModel implements Serializable {
    public String avatar;
    /**
     * The timestamp is held as a String, so parse it before sorting. As text, "99" sorts after
     * "100".
     */
    public String last_time;//时间戳
    public String name;
    public int age;
    public int online;
    public int sex;
    /**
     * uid is an int here, while other models hold uid as a String. Convert before matching across
     * models.
     */
    public int uid;
    public int vip;
    /**
     * Per its comment, isRead is 1 or 0, but the setter stores any int it is given.
     */
    public int isRead;//1  已接  0 未接
    public int unread_count;//未接来电
    public int total_unread_count;//未读信息数

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getTotal_unread_count() {
        return total_unread_count;
    }

    public void setTotal_unread_count(int total_unread_count) {
        this.total_unread_count = total_unread_count;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
