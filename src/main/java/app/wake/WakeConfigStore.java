package app.wake;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import sdk.core.service.state.StateStore;

/**
 * Keeps the wake settings in the app's preferences. There is no settings server, so a refresh
 * only notes its time and the saved settings (by default: on, one wake an hour, refreshed daily)
 * stay as they are.
 */
public class WakeConfigStore {

    private static final String PREFS = "wake_config";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_PUSH_WAKE = "push_wake";
    private static final String KEY_INTERVAL = "interval";
    private static final String KEY_REFRESH_INTERVAL = "refresh_interval";
    /** Whether wakes are allowed now; read by WakePolicy. */
    static final String KEY_ALLOWED = "allowed";

    private static WakeConfigStore instance;

    public static synchronized WakeConfigStore getInstance() {
        if (instance == null) {
            instance = new WakeConfigStore();
        }
        return instance;
    }

    public static WakeConfig getConfig(Context context) {
        SharedPreferences prefs = prefs(context);
        return new WakeConfig(prefs.getBoolean(KEY_ENABLED, true),
                prefs.getBoolean(KEY_PUSH_WAKE, true),
                prefs.getLong(KEY_INTERVAL, TimeUnit.HOURS.toSeconds(1)),
                prefs.getLong(KEY_REFRESH_INTERVAL, TimeUnit.DAYS.toSeconds(1)));
    }

    /**
     * Allows or forbids wakes (see WakePolicy).
     */
    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ALLOWED, enabled).apply();
    }

    /**
     * Notes the refresh time, in unix seconds.
     */
    public void refresh(Context context) {
        StateStore.setLastRefreshTime(context, System.currentTimeMillis() / 1000L);
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
