/*
 * A single flat record type for several kinds of list item. One class carries the fields of
 * general entries, dynamic posts (动态), album entries (相册) and chat-room gifts (聊天室送礼), so a given
 * response fills only some of them and the rest keep Java defaults: 0 for ints and null for
 * objects. PublicJsonObj.data holds a list of these. Three fields nest further lists of
 * PersonModel, GiftListModel and PropCards.
 */
package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;
import java.util.ArrayList;

public class LoadDataModel implements Serializable {
    @NetJsonFiled
    public int id;
    @NetJsonFiled
    public int parent_id;
    @NetJsonFiled
    public String name;
    @NetJsonFiled
    public String cateId;
    @NetJsonFiled
    public String value;
    @NetJsonFiled
    public String type;
    @NetJsonFiled
    public String desc;
    @NetJsonFiled
    public int age;
    @NetJsonFiled
    public String role;
    @NetJsonFiled
    public String image;
    @NetJsonFiled
    public int selected;

    // 动态
    @NetJsonFiled
    public int sex;
    @NetJsonFiled
    public String uid;
    @NetJsonFiled
    public String avatar;
    @NetJsonFiled
    public int lang;
    @NetJsonFiled
    public int langId;
    @NetJsonFiled
    public String content;
    @NetJsonFiled
    public String created_at;
    @NetJsonFiled
    public String content_id;
    @NetJsonFiled
    public String source_type;
    @NetJsonFiled
    public String text;

    // 相册
    @NetJsonFiled
    public String photo_album_id;
    @NetJsonFiled
    public String locale;
    @NetJsonFiled
    public String album_name;
    @NetJsonFiled
    public String image_name;
    @NetJsonFiled
    public String img;
    @NetJsonFiled
    public String path;

    // 聊天室送礼
    @NetJsonFiled
    public String price;
    @NetJsonFiled
    public int online;
    @NetJsonFiled
    public String packages;
    @NetJsonFiled
    public int vip;
    @NetJsonFiled
    public String own;
    @NetJsonFiled
    public int soft;

    /**
     * lang_id, langId and lang are three separate fields, one for each key spelling. A reader must
     * pick the one its response actually sends.
     */
    @NetJsonFiled
    public int lang_id;

    @NetJsonFiled
    public String image_count;

    /**
     * The element class is named as a string literal and must match the generic type. The compiler
     * does not check that string, so moving or renaming PersonModel means editing it by hand. The
     * field name anwser is used as it stands.
     */
    @NetJsonFiled(objClassName = "com.http.requstData.ajaxModel.PersonModel")
    public ArrayList<PersonModel> anwser;

    /**
     * answers and list are plain Strings and are separate from the anwser list above. Callers get
     * text here, not model objects.
     */
    @NetJsonFiled
    public String answers;

    @NetJsonFiled
    public String list;

    @NetJsonFiled
    public int read;

    @NetJsonFiled(objClassName = "com.http.requstData.ajaxModel.GiftListModel")
    public ArrayList<GiftListModel> giftList;

    @NetJsonFiled(objClassName = "com.http.requstData.ajaxModel.PropCards")
    public ArrayList<PropCards> cards;

    @NetJsonFiled
    public String giftType;
}
