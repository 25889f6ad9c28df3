/*
 * One lazily made instance writes both kinds of report through LogUtil.error under one tag.
 */
package lib.core.report;

import app.util.LogUtil;

/**
 * Records failed and malformed server replies in the log. Nothing is sent anywhere.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private static ErrorReporter instance;

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    /**
     * An error met while handling the request to url; content describes it.
     */
    public void report(String url, String content) {
        // report("a", "b") logs "error at a: b"; null arguments appear as "null".
        LogUtil.error(TAG, "error at " + url + ": " + content);
    }

    /**
     * A request to url that failed; msg is the failure message.
     */
    public void reportError(String url, String msg) {
        // Same as report, worded as a failed request.
        LogUtil.error(TAG, "request to " + url + " failed: " + msg);
    }
}
