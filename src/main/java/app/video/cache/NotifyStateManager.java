package app.video.cache;

/**
 * Whether the video screens let notifications show. The players turn it off while they stop or
 * leave a video and on again when a cached copy plays; MainActivity resets it to on.
 */
public class NotifyStateManager {

    private static volatile boolean enabled = true;

    public static void startNotify() {
        enabled = true;
    }

    public static void enableNotify() {
        startNotify();
    }

    public static void stopNotify() {
        enabled = false;
    }

    public static void clearNotify() {
        stopNotify();
    }

    public static void reset() {
        enabled = true;
    }
}
