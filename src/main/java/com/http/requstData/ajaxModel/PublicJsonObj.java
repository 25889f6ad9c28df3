/*
 * A response envelope whose payload is typed instead of kept as a string. data becomes a list of
 * LoadDataModel and list a list of PropCards, each element class named by string in its
 * annotation.
 */
package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;
import java.util.ArrayList;

public class PublicJsonObj implements Serializable {
    @NetJsonFiled
    public int status;
    @NetJsonFiled
    public long time;
    @NetJsonFiled
    public String msg;

    @NetJsonFiled(objClassName = "com.http.requstData.ajaxModel.LoadDataModel")
    public ArrayList<LoadDataModel> data;

    @NetJsonFiled(objClassName = "com.http.requstData.ajaxModel.PropCards")
    public ArrayList<PropCards> list;
}
