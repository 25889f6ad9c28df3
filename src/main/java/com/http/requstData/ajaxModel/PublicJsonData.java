/*
 * A response envelope with status, a long time, msg, and data kept as JSON text for a second parse
 * by the caller.
 */
package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;

public class PublicJsonData implements Serializable {
    @NetJsonFiled
    public int status;
    @NetJsonFiled
    public long time;
    @NetJsonFiled
    public String msg;
    @NetJsonFiled
    public String data;/*返回的只会是json格式*/
}
