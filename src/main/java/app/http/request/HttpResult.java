package app.http.request;

/**
 * The reply handed to HttpCallback.onSuccess.
 */
public class HttpResult<T> {

    /**
     * The reply body.
     */
    public final T result;

    public HttpResult(T result) {
        this.result = result;
    }
}
