/*
 * An item in the 我心爱的人/我的关注 result, with private fields behind getters and setters and no
 * NetJsonFiled annotations. Every getter except getCover replaces a value that StringUtils.isEmpty
 * reports empty with "" and writes that "" back into the field, so reading changes the object.
 * getCover returns the field as is and relies on setCover to normalise it instead.
 */
package com.http.requstData.ajaxModel;

import app.common.util.StringUtils;

import java.io.Serializable;

/**
 * 我心爱的人/我的关注 返回结果
 */
public class MyHeartModel implements Serializable {
    private String avatar;/*用户头像*/
    private String name;/*用户名称*/
    private String country;/*用户国家*/
    private String uid;/*用户ID*/
    private String age;/*用户年龄*/
    private String online;/*在线状态*/
    private String work;/*行业*/
    private String cover;/*用户封面*/

    /**
     * This getter has no default. If setCover was never called, the field's initial null comes
     * back.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        // Normalisation happens here on write, unlike the other fields, which are normalised on
        // read in their getters.
        this.cover = StringUtils.isEmpty(cover) ? "" : cover;
    }

    public String getAvatar() {
        // The getter stores "" into avatar, not just returns it. A later setAvatar with an empty
        // value is again turned into "" on the next read.
        if (StringUtils.isEmpty(avatar)) {
            avatar = "";
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCountry() {
        if (StringUtils.isEmpty(country)) {
            country = "";
        }
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getName() {
        if (StringUtils.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        if (StringUtils.isEmpty(age)) {
            age = "";
        }
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getOnline() {
        if (StringUtils.isEmpty(online)) {
            online = "";
        }
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getUid() {
        if (StringUtils.isEmpty(uid)) {
            uid = "";
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWork() {
        if (StringUtils.isEmpty(work)) {
            work = "";
        }
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }
}
