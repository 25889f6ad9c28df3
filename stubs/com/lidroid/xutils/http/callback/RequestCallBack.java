/*
 * Stand-in for RequestCallBack of the xUtils 2 library, which no registry here serves.
 * HttpUtils calls exactly one of the two methods per request, on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /**
     * The server answered with a 2xx status; info.result is the body.
     */
    public abstract void onSuccess(ResponseInfo<T> info);

    /**
     * The request could not be sent or read, or the server answered with another status. msg is
     * the error body when the server sent one, otherwise the failure's message.
     */
    public abstract void onFailure(HttpException error, String msg);
}
