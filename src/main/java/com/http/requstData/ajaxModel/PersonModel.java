/*
 * The shared element type for nested person-like lists: LoadDataModel.anwser and
 * PublicJsonObjList.list and photo all hold it. One class covers question rules, mail items,
 * balance and expense messages, sender and receiver pairs, image sizes and private-message status.
 * Any one list fills only some fields, and the rest stay null or 0.
 */
package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;

public class PersonModel implements Serializable {
    @NetJsonFiled
    public String sub_type;/*Rules questions*/
    @NetJsonFiled
    public String name;
    @NetJsonFiled
    public String avatar;
    @NetJsonFiled
    public String age;
    @NetJsonFiled
    public String from_uid;/*Send UId*/

    /**
     * sort and rank are ints and read 0 when the key is absent. A zero here cannot be told apart
     * from a missing value.
     */
    @NetJsonFiled
    public int sort;
    @NetJsonFiled
    public String about;
    @NetJsonFiled
    public int rank;

    /**
     * mail info
     */
    @NetJsonFiled
    public String video;/*video url*/
    @NetJsonFiled
    public String images;/*image url*/
    @NetJsonFiled
    public String tips;
    @NetJsonFiled
    public String datetime;/*time*/

    @NetJsonFiled
    public String uid;
    @NetJsonFiled
    public int online;

    /**
     * 系统消息支出余额
     */
    @NetJsonFiled
    public String created_at;
    @NetJsonFiled
    public String desc;
    /**
     * vip is a String here, while LoadDataModel and StarVideoBoxModel hold vip as an int. Convert
     * before comparing across models.
     */
    @NetJsonFiled
    public String vip;
    @NetJsonFiled
    public String giftName;
    @NetJsonFiled
    public String consume_date;
    @NetJsonFiled
    public String value;


    @NetJsonFiled
    public String img;

    /**
     * 当前最大的好友等级
     */
    @NetJsonFiled
    public String roleType;

    @NetJsonFiled
    public String role;

    /**
     * The from/to pairs sit beside the separate from_uid field above. Each holds its own key, so
     * fromUid and from_uid are not filled from each other.
     */
    @NetJsonFiled
    public String toAvatar;
    @NetJsonFiled
    public String fromName;
    @NetJsonFiled
    public String fromAvatar;
    @NetJsonFiled
    public String fromUid;
    @NetJsonFiled
    public String toUid;
    @NetJsonFiled
    public String toName;

    /**
     * The four dimension fields are ints that default to 0. Any layout code dividing by width or
     * height has to treat 0 as unknown.
     */
    @NetJsonFiled
    public int image_height;

    @NetJsonFiled
    public int image_width;

    @NetJsonFiled
    public int avatar_width;

    @NetJsonFiled
    public int avatar_height;

    @NetJsonFiled
    public String explain;

    /**
     * status is an int code, while statusName carries its text separately. Neither field is
     * derived from the other.
     */
    @NetJsonFiled
    public int status;

    /**
     * 私信状态
     */
    @NetJsonFiled
    public String statusName;

    /**
     * 私信状态国家
     */
    @NetJsonFiled
    public String countryName;

    @NetJsonFiled
    public String watermarkText;

    @NetJsonFiled
    public int qid;

    @NetJsonFiled
    public String user_info;

    @NetJsonFiled
    public String aboutStatus;

    @NetJsonFiled
    public String giftImage;

    @NetJsonFiled
    public int id;

    @NetJsonFiled
    public String userId;

    @NetJsonFiled
    public String giveLike;

    @NetJsonFiled
    public int selected;

    /**
     * intimacy is text, while shouIntimacy is an int amount of decrease. Parse intimacy before
     * subtracting shouIntimacy from it.
     */
    @NetJsonFiled
    public String intimacy;

    @NetJsonFiled
    public int shouIntimacy;//减少的亲密度
    @NetJsonFiled
    public int number;
    @NetJsonFiled
    public int type;
}
