/*
 * A profile payload for one user: name, sex, avatar, cover, age, country, work, texts and several
 * status flags, plus two nested PersonModel lists. Every scalar is a String, including numbers
 * such as age, height, weight and charmValue. A missing key therefore leaves null rather than 0,
 * and callers must parse before doing arithmetic.
 */
package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;
import java.util.ArrayList;

public class PublicJsonObjList implements Serializable {
    @NetJsonFiled
    public String name;
    @NetJsonFiled
    public String sex;
    @NetJsonFiled
    public String avatar;
    @NetJsonFiled
    public String cover;/*用户封面*/
    @NetJsonFiled
    public String age;
    @NetJsonFiled
    public String status;
    @NetJsonFiled
    public String country;
    @NetJsonFiled
    public String work;
    @NetJsonFiled
    public String about;
    /**
     * list and photo both use PersonModel as their element class, named by string. Changing that
     * class's name or package needs both literals updated.
     */
    @NetJsonFiled(objClassName = "com.http.requstData.ajaxModel.PersonModel")
    public ArrayList<PersonModel> list;

    @NetJsonFiled(objClassName = "com.http.requstData.ajaxModel.PersonModel")
    public ArrayList<PersonModel> photo;

    @NetJsonFiled
    public String role;
    @NetJsonFiled
    public String vip;
    @NetJsonFiled
    public String send_user;
    @NetJsonFiled
    public String lastId;

    @NetJsonFiled
    public String introduce;

    @NetJsonFiled
    public String provice;

    @NetJsonFiled
    public String edu;
    @NetJsonFiled
    public String langId;
    @NetJsonFiled
    public String height;
    @NetJsonFiled
    public String weight;
    /**
     * The annotation still applies to bg even though a comment sits between them.
     */
    @NetJsonFiled
    /*展示对话框使用*/
    public String bg;
    @NetJsonFiled
    public String emotion;
    @NetJsonFiled
    public String avatarStatus;
    @NetJsonFiled
    public String introduceStatus;
    @NetJsonFiled
    public String emailStatus;
    @NetJsonFiled
    public String identityStatus;

    /**
     * history_avater and provice are used with the spellings they have here, so any code looking
     * them up must match those exact names.
     */
    @NetJsonFiled
    public String history_avater;
    @NetJsonFiled
    public String isWriteInviteCode;

    @NetJsonFiled
    public String aboutStatus;
    @NetJsonFiled
    public String charmValue;
    @NetJsonFiled
    public String giveLike;
    @NetJsonFiled
    public String link;
    @NetJsonFiled
    public String birthday;
    @NetJsonFiled
    public String setting_img_off_msg;
    @NetJsonFiled
    public String lady_setting_img_off;
    @NetJsonFiled
    public String video;
}
