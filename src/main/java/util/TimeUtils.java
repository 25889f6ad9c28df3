/*
 * Formats a playback position in milliseconds for display.
 */
package util;

import java.util.Locale;

public class TimeUtils {

    /** A play time in ms as "mm:ss", or "h:mm:ss" from one hour on; negative times read 00:00. */
    public static String formatTime(long timeMs) {
        // Negative input clamps to 0, and the division drops the leftover milliseconds. For
        // example, 3723999 ms gives 3723 s: 1 h, 2 min, 3 s, read as "1:02:03". 65000 ms reads
        // "01:05".
        long totalSeconds = Math.max(timeMs, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
