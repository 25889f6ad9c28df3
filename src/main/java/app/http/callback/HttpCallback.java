package app.http.callback;

import com.lidroid.xutils.exception.HttpException;

import app.http.request.HttpResult;

/**
 * HttpClient calls exactly one of the two methods per request, on the main thread.
 */
public abstract class HttpCallback<T> {

    /**
     * The server answered with a 2xx status; result.result is the body.
     */
    public abstract void onSuccess(HttpResult<T> result);

    /**
     * The request could not be sent or read, or the server answered with another status. msg is
     * the error body when the server sent one, otherwise the failure's message.
     */
    public abstract void onFailure(HttpException error, String msg);
}
