package app.wake;

/**
 * Settings of the wake feature, read by WakeConfigStore.
 */
public class WakeConfig {

    private final boolean enabled;
    private final boolean pushWakeEnabled;
    private final long interval;
    private final long refreshInterval;

    WakeConfig(boolean enabled, boolean pushWakeEnabled, long interval, long refreshInterval) {
        this.enabled = enabled;
        this.pushWakeEnabled = pushWakeEnabled;
        this.interval = interval;
        this.refreshInterval = refreshInterval;
    }

    /** Whether wakes are handled at all. */
    public boolean isEnabled() {
        return enabled;
    }

    /** Whether the background task wakes the push service. */
    public boolean isPushWakeEnabled() {
        return pushWakeEnabled;
    }

    /** Seconds between two wakes of the push service. */
    public long getInterval() {
        return interval;
    }

    /** Seconds between two refreshes of these settings. */
    public long getRefreshInterval() {
        return refreshInterval;
    }
}
