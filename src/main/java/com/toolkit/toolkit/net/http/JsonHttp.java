/*
 * Runs JSON GET requests on a cached pool of daemon threads and binds each reply with
 * CommonConvert.toObject. The header map is copied under its lock when a request is made, and the
 * copy is all the worker thread sees. The body is read as UTF-8, parsed as a JSONObject and bound
 * to the requested class. Every outcome is handed to mainHandler, including non-200 codes, IO
 * errors and parse errors, so the callback always runs on the main looper. getJsonObj skips the
 * network and uses the same posting path, and headers is the only state that requests share.
 */
package com.toolkit.toolkit.net.http;

import android.os.Handler;
import android.os.Looper;

import com.toolkit.toolkit.json.CommonConvert;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP client for JSON replies: GETs on a background thread, the body bound with CommonConvert,
 * the callback run on the main thread.
 */
public class JsonHttp {
    /**
     * A LinkedHashMap keeps headers in the order they were first added, and that is the order they
     * are set on each connection. Every access is synchronized on the map itself.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    /**
     * The pool is cached, so threads are created as requests arrive and reused when idle, and
     * concurrent getJson calls never queue behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Daemon, so that idle request threads never keep the process alive.
            Thread thread = new Thread(r, "JsonHttp");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Bound to the main looper, so a post from a request thread runs the callback on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sent with every later request; adding a name again replaces its value.
     */
    public void addHeader(String name, String value) {
        synchronized (headers) {
            headers.put(name, value);
        }
    }

    /**
     * GETs url with the headers added so far. HTTP 200 with a JSON object body gives
     * onSuccess(url, a new cls bound from it); anything else gives onFailure(url, error, the HTTP
     * code or -1 when none came back, message).
     */
    public <T> void getJson(final String url, final Class<T> cls, final AjaxCallBack<T> callBack) {
        final Map<String, String> requestHeaders;
        synchronized (headers) {
            // The snapshot is taken on the caller's thread, so headers added after this call do
            // not change a request already queued, and the worker never touches the shared map.
            requestHeaders = new LinkedHashMap<String, String>(headers);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                // Stays -1 when openConnection or getResponseCode throws, and that -1 becomes the
                // errorNo passed to onFailure.
                int code = -1;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    // getResponseCode sends the request. A body is read only for 200, so a 204,
                    // 304 or redirect status is reported as a failure with that code.
                    code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        String msg = "HTTP " + code;
                        postFailure(url, new IOException(msg), code, msg, callBack);
                        return;
                    }
                    String body = readBody(connection.getInputStream());
                    T obj = CommonConvert.toObject(new JSONObject(body), cls);
                    postSuccess(url, obj, callBack);
                } catch (Exception e) {
                    // One catch covers bad URLs, IO errors, JSON parse errors and binding errors.
                    // getMessage may be null, and String.valueOf turns that into the text "null".
                    postFailure(url, e, code, String.valueOf(e.getMessage()), callBack);
                } finally {
                    if (connection != null) {
                        // Runs on every path, including the early return for a non-200 code.
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Binds json (no network) into a new cls and posts onSuccess(tag, obj); text that is not a
     * JSON object posts onFailure(tag, error, -1, message).
     */
    @SuppressWarnings("unchecked")
    public void getJsonObj(String tag, String json, Class<?> cls, AjaxCallBack<?> callBack) {
        // With no class or no callback there is nothing to report to, so the call returns without
        // any callback.
        if (cls == null || callBack == null) {
            return;
        }
        try {
            // Binding runs on the caller's thread and only the callback is posted. The callback
            // therefore arrives after this method returns, even when it is called from the main
            // thread.
            Object obj = CommonConvert.toObject(new JSONObject(json), cls);
            postSuccess(tag, obj, (AjaxCallBack<Object>) callBack);
        } catch (Exception e) {
            postFailure(tag, e, -1, String.valueOf(e.getMessage()), callBack);
        }
    }

    private <T> void postSuccess(final String tag, final T obj, final AjaxCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(tag, obj);
            }
        });
    }

    private void postFailure(final String tag, final Throwable t, final int errorNo, final String msg,
                             final AjaxCallBack<?> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(tag, t, errorNo, msg);
            }
        });
    }

    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole body is collected before it is decoded, so a multi-byte UTF-8 character
            // split across two 8192-byte reads is not broken.
            return out.toString("UTF-8");
        } finally {
            // Closing in finally releases the stream even when a read throws.
            in.close();
        }
    }
}
