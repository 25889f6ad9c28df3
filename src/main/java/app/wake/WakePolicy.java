package app.wake;

import android.content.Context;

/**
 * Whether a wake may be handled now.
 */
public class WakePolicy {

    /**
     * False once WakeConfigStore.setEnabled(context, false) was saved; true before anything was.
     */
    public static boolean isAllowed(Context context) {
        return context != null && WakeConfigStore.prefs(context).getBoolean(WakeConfigStore.KEY_ALLOWED, true);
    }
}
