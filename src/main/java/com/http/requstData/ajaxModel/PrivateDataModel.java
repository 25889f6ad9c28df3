/*
 * One item of PrivateModel.list, holding an owner, url, views, type, like status, poster name,
 * title and praise count. Every field is a String, counts included.
 */
package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;

public class PrivateDataModel implements Serializable {
    @NetJsonFiled
    public String id;
    @NetJsonFiled
    public String uid;
    @NetJsonFiled
    public String url;
    /**
     * views and praise_nums must be parsed before doing arithmetic or numeric sorting.
     */
    @NetJsonFiled
    public String views;
    @NetJsonFiled
    public String upd_time;
    @NetJsonFiled
    public String type;
    @NetJsonFiled
    public String likestatu;
    @NetJsonFiled
    public String nickname;
    @NetJsonFiled
    public String sex;
    @NetJsonFiled
    public String avatar;
    @NetJsonFiled
    public String title;
    @NetJsonFiled
    public String praise_nums;

}
