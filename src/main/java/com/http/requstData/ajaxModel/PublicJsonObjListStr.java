/*
 * A list payload whose list is kept as raw text, alongside lastId and the int counters intimacy
 * and total, which default to 0.
 */
package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;

public class PublicJsonObjListStr implements Serializable {
    @NetJsonFiled
    public String lastId;
    @NetJsonFiled
    public String list;

    @NetJsonFiled
    public int intimacy;

    @NetJsonFiled
    public int total;


}
