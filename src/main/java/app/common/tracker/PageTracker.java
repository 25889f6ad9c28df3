/*
 * Tracks one page at a time in static fields. onResume records the class name and a monotonic
 * start time. onPause logs the elapsed milliseconds only when the pausing context is the recorded
 * page, then clears it, so a second onPause logs nothing.
 */
package app.common.tracker;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * Records how long each screen stays in front: the time from onResume to onPause is logged under
 * the screen's class name.
 */
public class PageTracker {

    private static final String TAG = "PageTracker";
    private static String currentPage;
    private static long resumedAt;

    public static void onResume(Context context) {
        currentPage = context.getClass().getSimpleName();
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static void onPause(Context context) {
        String page = context.getClass().getSimpleName();
        if (page.equals(currentPage)) {
            Log.i(TAG, page + " shown for " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
            currentPage = null;
        }
    }
}
