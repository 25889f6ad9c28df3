/*
 * Details of one gift offered for order: cover, detail and introduction texts, price, intimacy
 * gain, reserved count, scrolling images and shelve time. All of it sits behind plain getters and
 * setters. No field carries NetJsonFiled and no accessor supplies a default, so any getter returns
 * null for a field never set.
 */
package com.http.requstData.ajaxModel;

import java.io.Serializable;
import java.util.List;

public class OrderBuyDatailsModel implements Serializable {
    private String cover;/*商品封面*/
    private String gift_details;/*礼物详情*/
    private String gift_introduce;/*礼物的介绍*/
    /**
     * The price, the intimacy gain and the reserved count are all Strings. Code that computes with
     * them must parse them and handle null or non-numeric text itself.
     */
    private String gold_coin;/*价格*/
    private String gold_intimacy_num;/*增加亲密度*/
    private String id;/*礼物的Id*/
    private String name;/*礼物的名称*/
    private String reserve_num;/*预定的数量*/
    private List<String> scroll_images;/*滚动的图片*/
    private String shelve_at;/*上架时间*/

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getGift_details() {
        return gift_details;
    }

    public void setGift_details(String gift_details) {
        this.gift_details = gift_details;
    }

    public String getGift_introduce() {
        return gift_introduce;
    }

    public void setGift_introduce(String gift_introduce) {
        this.gift_introduce = gift_introduce;
    }

    public String getGold_coin() {
        return gold_coin;
    }

    public void setGold_coin(String gold_coin) {
        this.gold_coin = gold_coin;
    }

    public String getGold_intimacy_num() {
        return gold_intimacy_num;
    }

    public void setGold_intimacy_num(String gold_intimacy_num) {
        this.gold_intimacy_num = gold_intimacy_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReserve_num() {
        return reserve_num;
    }

    public void setReserve_num(String reserve_num) {
        this.reserve_num = reserve_num;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this model.
     */
    public List<String> getScroll_images() {
        return scroll_images;
    }

    /**
     * Keeps the caller's list reference. Later changes to that list also change this model.
     */
    public void setScroll_images(List<String> scroll_images) {
        this.scroll_images = scroll_images;
    }

    public String getShelve_at() {
        return shelve_at;
    }

    public void setShelve_at(String shelve_at) {
        this.shelve_at = shelve_at;
    }
}
