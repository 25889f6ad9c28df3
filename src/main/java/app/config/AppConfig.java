/*
 * Static holder of preset hosts, storage folders and picker flags. Every folder derives from
 * basePath, computed once when the class loads, so the folders stay fixed for the process.
 * imageBaseUrl is the only host value that changes. It starts from ApiConfig.BASE_URL, whose class
 * is initialised by that read, and ApiConfig.reset() overwrites it later. The other host strings
 * are compile-time constants, so reading them does not load this class.
 */
package app.config;

import app.data.ApiConfig;

import android.os.Environment;

/**
 * App-wide constants: the preset server hosts, the app's folders and the album picker switches.
 * Every host points at this machine; the host in use is the server-host setting in UserSession.
 */
public class AppConfig {

    // Preset server hosts, offered on the change-host screen.
    public static final String host = "http://localhost:8080/";
    /**
     * All four presets hold the same address, so choosing any of them yields the same root.
     */
    public static final String onlineHost = "http://localhost:8080/";
    public static final String textHost = "http://localhost:8080/";
    public static final String preHost = "http://localhost:8080/";

    /** Host part of the preset hosts, as found in the base URL. */
    public static final String domain = "localhost";
    public static final String appHost = "localhost";

    /** Marker of an API host name, which the web page host replaces with "www". */
    public static final String apiMarker = "api";

    /**
     * Prefix of uploaded images that the server returns as bare names: the file server is the API
     * server, so ApiConfig.reset() keeps this in step with the server-host setting.
     */
    public static String imageBaseUrl = ApiConfig.BASE_URL;

    /** The app's folder on external storage, ending with "/". */
    public static final String basePath = storageRoot() + "/rmApp/";

    /** Temporary files (taken photos go to "takePhotos" under it); ends with "/". */
    public static final String TEMP_DIR = basePath;
    /**
     * Alias of TEMP_DIR; temporary files live directly in the app's folder.
     */
    public static final String tempDir = basePath;

    /** Cached videos, emptied by "clear cache" in the settings. */
    public static final String cacheDir = basePath + "video/";

    /** Downloaded resources such as the guide pictures; no trailing "/". */
    public static final String resourceDir = basePath + "res";

    /** Name of the per-user guide file that marks the first-run guide as seen. */
    public static final String guideInfo = "guide_info";
    /**
     * Alias of guideInfo.
     */
    public static final String guideInfoKey = guideInfo;

    // Album picker: picks show their order number in a badge instead of a check box.
    public static final boolean badgeMode = true;
    /**
     * Further picker switches, all on, that work with badgeMode.
     */
    public static final boolean showSelectNumber = true;
    public static final boolean indexEnabled = true;
    public static final boolean showSelectOrder = true;
    public static final boolean statusEnabled = true;
    /** Covers items of the preview list with the overlay instead of the badge. */
    public static final boolean overlayMode = false;
    /** Covers items picked before (history) with the overlay. */
    public static final boolean markHistory = false;
    /** Drops all picks before each new pick. */
    public static final boolean clearOnTap = false;
    /** Keeps only one pick in the preview. */
    public static final boolean singleSelect = false;
    /** Clears the picks before each add; set by AlbumPickerPanel.setResetSelection. */
    public static boolean resetSelection = false;

    /** External storage; "." when there is no Android runtime (plain unit tests). */
    private static String storageRoot() {
        // Catching LinkageError covers an Environment class that is missing or cannot link, and
        // basePath then becomes "./rmApp/".
        try {
            return Environment.getExternalStorageDirectory().getPath();
        } catch (LinkageError e) {
            return ".";
        }
    }

    /** True when the path is a network address (played from the server), false for a local file. */
    public static boolean checkPathType(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
