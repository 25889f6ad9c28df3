/*
 * Describes one prop card and is the element type of LoadDataModel.cards and PublicJsonObj.list.
 * Every field is a String, including the usage counts and the card type.
 */
package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;

public class PropCards implements Serializable {
    /**
     * 这张卡的ID
     */
    @NetJsonFiled
    public String id;
    /**
     * 卡的名称
     */
    @NetJsonFiled
    public String name;
    @NetJsonFiled
    public String avatar;
    /**
     * 卡的描述
     */
    @NetJsonFiled
    public String desc;
    /**
     * 卡的使用规则
     */
    @NetJsonFiled
    public String rule;
    /**
     * 卡的封面图片
     */
    @NetJsonFiled
    public String image;
    /**
     * 使用时 卡所对应的背景图片
     */
    @NetJsonFiled
    public String bg;
    /**
     * 购买时间
     */
    @NetJsonFiled
    public String buyTime;
    /**
     * useNum sits beside surplusNum. Both are strings, so parse them before comparing them or
     * counting them down.
     */
    @NetJsonFiled
    public String useNum;
    /**
     * 剩余次数*/
    @NetJsonFiled
    public String surplusNum;
    /**
     * 卡的类型
     */
    @NetJsonFiled
    public String type;
    /**
     * 指定发给谁的id
     */
    @NetJsonFiled
    public String forUid;

}
