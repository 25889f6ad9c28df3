/*
 * Keeps the time of the last settings refresh in a private SharedPreferences file, so it outlasts
 * the process.
 */
package sdk.core.service.state;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved state of the SDK code: when its settings were last refreshed.
 */
public class StateStore {

    private static final String PREFS = "sdk_state";
    private static final String KEY_LAST_REFRESH = "last_refresh";

    /**
     * Unix seconds of the last refresh; 0 before the first.
     */
    public static long getLastRefreshTime(Context context) {
        return prefs(context).getLong(KEY_LAST_REFRESH, 0L);
    }

    public static void setLastRefreshTime(Context context, long seconds) {
        // apply writes to disk in the background, but a following getLastRefreshTime already sees
        // the new value.
        prefs(context).edit().putLong(KEY_LAST_REFRESH, seconds).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means every caller reads and writes the same file,
        // whatever context it passes.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
