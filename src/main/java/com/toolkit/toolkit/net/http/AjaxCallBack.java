/*
 * Base callback for JsonHttp results; both methods do nothing by default, so a subclass overrides
 * only the outcomes it cares about.
 */
package com.toolkit.toolkit.net.http;

/**
 * Result of a JsonHttp request, called on the main thread. tag is the request url (or the tag
 * given to getJsonObj).
 */
public abstract class AjaxCallBack<T> {
    public void onSuccess(String tag, T t) {
    }

    public void onFailure(String tag, Throwable t, int errorNo, String strMsg) {
    }
}
