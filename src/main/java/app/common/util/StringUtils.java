/*
 * Stateless static helpers, many of them aliases that forward to one base method
 * (isNetworkAvailable, dip2px, getCurrentTime and others). Changing a base method changes all its
 * aliases. Text checks separate empty (null or length 0) from blank (also whitespace only). The
 * network checks read the active NetworkInfo. The file helpers recurse through directories depth
 * first.
 */
package app.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers used across the app: text checks, network state, dp/px conversion, dates and
 * file housekeeping.
 */
public class StringUtils {

    /**
     * Matched against trimmed input; \d covers ASCII digits only. Example: "+4412345" matches,
     * while "123-456" fails because separators are not allowed.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{5,15}$");
    /**
     * Fails for text with no dot after the @ part, or with a last part shorter than two letters.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    // ---- text ----

    /**
     * True for null and for a zero-length string; whitespace is not empty (see isBlank).
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return isEmpty(str);
    }

    /**
     * True for null, empty and whitespace-only text.
     */
    public static boolean isBlank(CharSequence str) {
        // Example: "  " is blank but not empty.
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * Returns str, or defaultValue when str is null or empty.
     */
    public static String defaultIfEmpty(String str, String defaultValue) {
        return isEmpty(str) ? defaultValue : str;
    }

    public static String orDefault(String str, String defaultValue) {
        return defaultIfEmpty(str, defaultValue);
    }

    /**
     * Null-safe trim: null gives "".
     */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * A phone number without its area code: digits only, optionally led by "+", 5 to 15 digits
     * (the E.164 maximum). The area code is chosen separately on the sign-up screens.
     */
    public static boolean isPhoneNumber(String phone) {
        // The trim happens before matching, so surrounding spaces still pass.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isEmailValid(String email) {
        return isEmail(email);
    }

    // ---- network ----

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * True when the active, connected network is Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False while a mobile network is the active one, even if Wi-Fi is available but not in
        // use.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Chooses the look of the empty "who liked / who viewed me" lists: true gives the regular
     * empty-list look, false the other one. As in the other empty views of the app (which pick
     * between "no data" and "no network"), the choice follows whether a network is available.
     */
    public static boolean isLikeStyle(Context context) {
        return isNetworkAvailable(context);
    }

    // ---- sizes ----

    /**
     * dp to pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up for positive values. Example: 10 dp at density
        // 2.75 gives 27.5 + 0.5, cast to 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Pixels to dp, rounded.
     */
    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 100 px at density 3 gives 33.33 + 0.5, cast to 33 dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * Text size in pixels for the letter side bar, scaled from 24 px on a 720 px wide screen.
     */
    public static int scaleWidth(int screenWidth) {
        // Example: a 1080 px wide screen gives 36 px, and 1440 gives 48.
        return Math.round(screenWidth * 24f / 720f);
    }

    // ---- time ----

    /**
     * Current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        // A new SimpleDateFormat per call because that class is not thread-safe; the US locale
        // keeps ASCII digits whatever the device language is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String currentTime() {
        return getCurrentTime();
    }

    /**
     * Current local date and time as "yyyy-MM-dd HH:mm:ss", so that stored values sort by time as
     * text (the album search history orders by it).
     */
    public static String getCurrentDate() {
        return getCurrentTime();
    }

    /**
     * Unix time in seconds, as text (the client_timestamp request field).
     */
    public static String getTimestamp() {
        // Integer division drops the milliseconds: 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * Milliseconds of the "yyyy-MM-dd" date that starts the text, or 0 when it does not parse.
     */
    public static long toDateValue(String date) {
        if (isEmpty(date)) {
            return 0L;
        }
        try {
            // parse reads from the start and ignores trailing text, so a date followed by a time
            // gives midnight of that day in the default time zone. Parsing is lenient, so an
            // out-of-range month rolls into the next year instead of failing.
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.trim());
            return d == null ? 0L : d.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    // ---- files ----

    public static boolean isFileExists(String path) {
        // An empty path gives false without touching the file system.
        return !isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory; failed deletes are
        // not reported.
        if (file.isDirectory()) {
            // listFiles returns null for a directory that cannot be read, and then only the
            // directory delete is tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * Deletes the directory at path with everything in it.
     */
    public static void deleteDirectory(String path) {
        if (isEmpty(path)) {
            return;
        }
        deleteFile(new File(path));
    }

    /**
     * Total size in bytes of a file, or of every file under a directory.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Directories add only the sizes of the files under them, not of their own
                // entries.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Byte count as text: "512B", "12.5K", "3.25M", "1.02G".
     */
    public static String formatFileSize(long size) {
        // "0.##" keeps at most two decimals and drops trailing zeros. Example: 1536 bytes gives
        // "1.5K" and 5242880 gives "5M"; a negative size takes the B branch.
        DecimalFormat df = new DecimalFormat("0.##");
        if (size < 1024L) {
            return size + "B";
        } else if (size < 1024L * 1024L) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024L * 1024L) {
            return df.format(size / (1024.0 * 1024.0)) + "M";
        }
        return df.format(size / (1024.0 * 1024.0 * 1024.0)) + "G";
    }

    // ---- debugging ----

    /**
     * Current thread and Java heap use, for log lines.
     */
    public static String getDebugInfo() {
        Runtime rt = Runtime.getRuntime();
        // Used heap is the runtime's total minus free memory, in KB by integer division; native
        // memory is not included.
        long usedKb = (rt.totalMemory() - rt.freeMemory()) / 1024L;
        return "thread=" + Thread.currentThread().getName() + ", heapUsed=" + usedKb + "K";
    }
}
