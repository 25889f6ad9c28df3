/*
 * The payload for a private list: a count, a bar value and the items. The annotation names
 * PrivateDataModel as the element class by string.
 */
package com.http.requstData.ajaxModel;

import com.toolkit.toolkit.json.NetJsonFiled;

import java.io.Serializable;
import java.util.ArrayList;

public class PrivateModel implements Serializable {
    @NetJsonFiled
    public String privateNums;
    @NetJsonFiled
    public String bar;
    @NetJsonFiled(objClassName = "com.http.requstData.ajaxModel.PrivateDataModel")
    public ArrayList<PrivateDataModel> list;
}
