/*
 * An envelope of status, a long time, msg and data as a plain String. Callers parse data further
 * themselves.
 */
package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;

public class PublicJsonObjData implements Serializable {
    @NetJsonFiled
    public int status;
    @NetJsonFiled
    public long time;
    @NetJsonFiled
    public String msg;
    @NetJsonFiled
    public String data;
}
