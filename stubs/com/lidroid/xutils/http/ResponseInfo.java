/*
 * Stand-in for ResponseInfo of the xUtils 2 library, which no registry here serves. It carries
 * the reply handed to RequestCallBack.onSuccess.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /**
     * The reply body.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
