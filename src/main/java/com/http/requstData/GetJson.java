/*
 * Lazily created singleton that issues JSON GET requests through the app's jsonHttp client. Each
 * request is wrapped in a RequstHandler kept in a map keyed by URL. The reply is parsed as a
 * PublicFatherJsonObj envelope. When the status is 10000 and data is non-empty, the data string
 * goes to the caller's callback; otherwise the callback gets "{}". init must run before any
 * request because it creates the map. An optional OnGetJsonCallBack hears about failures and
 * receives the first successful data string.
 */
package com.http.requstData;

import android.content.Context;

import com.dev.baseClass.PublicHandler;
import com.dev.baseClass.RichsmileyApp;
import com.http.requstData.ajaxModel.PublicFatherJsonObj;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import lib.core.report.ErrorReporter;
import app.base.util.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lib.json.JsonObjectWrapper;

import org.json.JSONException;

public class GetJson {
    public static GetJson getJson;
    private Context mContext;
    private Map<String, RequstHandler> mapRequst;
    private OnGetJsonCallBack onGetJsonCallBack;
    private int time;

    /**
     * Copies each key's value as its string form; nested objects are stored as their JSON text,
     * like any other value.
     */
    public static void JSONObjectForMap(JsonObjectWrapper object, Map map) {
        try {
            Iterator ite = object.keys();
            while (ite.hasNext()) {
                String keyStr = (String) ite.next();
                String beKey = object.get(keyStr).toString();
                if (beKey.startsWith("{") && beKey.endsWith("}")) {
                    map.put(keyStr, beKey);
                } else {
                    map.put(keyStr, beKey);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the copy, and keys already copied stay in the map.
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static GetJson getInstance() {
        if (getJson == null) {
            getJson = new GetJson();
        }
        return getJson;
    }

    /**
     * The handler is stored after the request starts. A second request for the same URL replaces
     * the map entry, so the older handler later resets only itself.
     */
    public void getJson(String url, Class<?> whoClass, AjaxCallBack<?> whoJsonObjCallback) {
        RequstHandler requstHandler = new RequstHandler(url, whoClass, whoJsonObjCallback);
        requstHandler.getHttp();
        mapRequst.put(url, requstHandler);
    }
    public void getJsonStr(String url, Class<?> whoClass, AjaxCallBack<?> whoJsonObjCallback) {
        RequstHandler requstHandler = new RequstHandler(url, whoClass, whoJsonObjCallback);
        requstHandler.getHttp();
        mapRequst.put(url, requstHandler);
    }

    public int getTime() {
        return time;
    }

    /**
     * Must be called before getJson, getJsonStr or isExist; until then mapRequst is null.
     */
    public void init(Context context) {
        mContext = context;
        mapRequst = new HashMap<String, RequstHandler>();
    }

    /**
     * Clears the registered handler's fields but leaves the map entry in place.
     */
    public void isExist(String url) {
        RequstHandler requstHandler = mapRequst.get(url);
        if (requstHandler != null) {
            requstHandler.reset();
        }
        System.gc();
    }

    public void setOnGetJsonCallBack(OnGetJsonCallBack onGetJsonCallBack) {
        this.onGetJsonCallBack = onGetJsonCallBack;
    }

    public class RequstHandler {
        public String url;
        public Class<?> whoClass;
        public AjaxCallBack<?> whoJsonObjCallback;

        public RequstHandler(final String url, Class<?> whoClass, AjaxCallBack<?> whoJsonObjCallback) {
            this.url = url;
            this.whoClass = whoClass;
            this.whoJsonObjCallback = whoJsonObjCallback;
        }

        public void Failure(String msg) {
            publicError(msg);
            if (onGetJsonCallBack != null) {
                onGetJsonCallBack.onState(false);
            }
        }
        public AjaxCallBack<PublicFatherJsonObj> publicFatherJsonObjCallback = new AjaxCallBack<PublicFatherJsonObj>() {
            @Override
            public void onFailure(String tag, Throwable t, int errorNo, String strMsg) {
                super.onFailure(tag, t, errorNo, strMsg);
                Failure("up："+strMsg);
                // Even on a network failure the caller's callback is sent "{}", so it always gets
                // an object to parse.
                RichsmileyApp.getInstance().jsonHttp.getJsonObj(tag, "{}", whoClass, whoJsonObjCallback);
                // Either branch ends with this handler's fields cleared: through the map lookup
                // when it is still the registered handler for its URL, or directly otherwise.
                if (mapRequst.get(url) == RequstHandler.this) isExist(url); else reset();
            }

            @Override
            public void onSuccess(String tag, PublicFatherJsonObj t) {
                super.onSuccess(tag, t);
                TisNull(t);
                // TisNull has already sent "{}" and reported failure for a null envelope. This
                // return skips the reset at the end of the method.
                if (t == null) return;
                int status = t.status;
                // Stores the server's time from the latest envelope for getTime.
                time = t.time;
                // For example, status 10001 sends (10001, msg) to PublicHandler, and the caller
                // receives "{}".
                if (status != 10000) {
                    String msg = t.msg;
                    PublicHandler.getIntences().sendStates(status, msg);
                    RichsmileyApp.getInstance().jsonHttp.getJsonObj("" + tag, "{}", whoClass, whoJsonObjCallback);
                } else {
                    String data = t.data;
                    // Empty data is passed on as "{}". The early return skips both onBackJsonStr
                    // and the handler reset below.
                    if (CommonUtils.isEmpty(data)) {
                        RichsmileyApp.getInstance().jsonHttp.getJsonObj(tag, "{}", whoClass, whoJsonObjCallback);
                        return;
                    }
                    if (onGetJsonCallBack != null) {
                        onGetJsonCallBack.onBackJsonStr(data);
                        // One-shot listener: it is cleared after its first delivery, so later
                        // successes do not notify it.
                        onGetJsonCallBack = null;
                    }
                    RichsmileyApp.getInstance().jsonHttp.getJsonObj(tag, data, whoClass, whoJsonObjCallback);
                }
                if (mapRequst.get(url) == RequstHandler.this) isExist(url); else reset();
            }
        };

        public void TisNull(Object t) {
            if (t == null) {
                RichsmileyApp.getInstance().jsonHttp.getJsonObj("" + url, "{}", whoClass, whoJsonObjCallback);
                if (onGetJsonCallBack != null) {
                    onGetJsonCallBack.onState(false);
                }
            }
        }

        public void getHttp() {
            RichsmileyApp.getInstance().jsonHttp.getJson(url, PublicFatherJsonObj.class, publicFatherJsonObjCallback);
        }

        /**
         * 日志
         *
         * @param content 错误内容
         */
        public void publicError(String content) {
            // Reporting errors are swallowed so that the failure path goes on to notify the
            // listener.
            try {
                ErrorReporter.getInstance().report("" + url, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * After this the handler's URL is null, so it cannot issue a meaningful request again.
         */
        public void reset() {
            url = null;
            whoClass = null;
            whoJsonObjCallback = null;
        }
    }

    public static interface OnGetJsonCallBack {
        void onBackJsonStr(String data);
        void onState(boolean success);
    }
}
