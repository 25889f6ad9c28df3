package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;

/**
 * 礼物信息
 */
public class GiftListModel implements Serializable {
    /**
     * Numeric-looking values such as goldNum, number, useNum and view_num are held as strings, so
     * callers must parse them and deal with empty or null text first.
     */
    @NetJsonFiled
    public int gid;
    @NetJsonFiled
    public String name;
    @NetJsonFiled
    public String image;
    @NetJsonFiled
    public String desc;
    @NetJsonFiled
    public String goldNum;/*gift price*/
    @NetJsonFiled
    public String number;/*Can bring a gift to see several times*/
    @NetJsonFiled
    public String useNum;/*Have been given to the specified person (* times *)*/
    @NetJsonFiled
    public String introduction;/*gift introduction*/
    @NetJsonFiled
    public String giftType;/*affinity-gift true , general gift is false*/
    @NetJsonFiled
    public String isAlone;/*For the gift of professional, exclusive to a man*/
    @NetJsonFiled
    public String view_num;/* View can bring gifts to the number of times*/

    @NetJsonFiled
    public String gift_attributes;/*Gifts attributes, indicating the affinity value,*/


}
