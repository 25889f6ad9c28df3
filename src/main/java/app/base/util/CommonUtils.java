/*
 * Static pass-throughs to StringUtils under several names, so base screens can call either
 * spelling. dp2px and dip2px give the same result, and so do isNetworkAvailable and
 * isNetworkConnected. Only showMessage does its own work, showing a short toast.
 */
package app.base.util;

import android.content.Context;
import android.widget.Toast;

import app.common.util.StringUtils;

import java.io.File;

/**
 * Static helpers of the base screens. Most hand on to StringUtils.
 */
public class CommonUtils {

    public static boolean isEmpty(CharSequence str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isNetworkAvailable(Context context) {
        return StringUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return StringUtils.isNetworkAvailable(context);
    }

    public static int dp2px(Context context, float dp) {
        return StringUtils.dip2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return StringUtils.dip2px(context, dp);
    }

    public static String getCurrentTime() {
        return StringUtils.getCurrentTime();
    }

    public static boolean isEmail(String email) {
        return StringUtils.isEmail(email);
    }

    public static boolean fileExists(String path) {
        return StringUtils.isFileExists(path);
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(File file) {
        StringUtils.deleteFile(file);
    }

    /**
     * Shows message in a short toast.
     */
    public static void showMessage(Context context, String message) {
        // Toast.makeText needs a thread with a Looper, so callers on worker threads have to post
        // to the main thread first.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
