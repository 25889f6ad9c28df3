package app.util;

import android.util.Log;

/**
 * Static logging helpers over android.util.Log. A null message is logged as "null".
 */
public class LogUtil {

    /**
     * Debug level.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Info level.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Verbose level.
     */
    public static void print(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * Error level.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
