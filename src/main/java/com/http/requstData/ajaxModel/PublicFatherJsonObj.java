/*
 * A response envelope with status, msg, an int time and data held as raw JSON text for a second
 * parse. time is an int here, while the other envelopes use long.
 */
package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;

public class PublicFatherJsonObj implements Serializable {
    @NetJsonFiled
    public int status;
    @NetJsonFiled
    public String msg;
    @NetJsonFiled
    public String data;/*返回的只会是json格式*/
    @NetJsonFiled
    public int time;
}
