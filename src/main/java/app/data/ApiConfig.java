/*
 * Computes the server roots at class load and again on each reset(). reset() also copies the new
 * root into AppConfig.imageBaseUrl and AppConstants so every copy agrees. All roots come from
 * serverRoot, which reads UserSession only when RichsmileyApp has an instance. buildUrl and
 * getCommonParams build request and page addresses from BASE_URL with URL-encoded values.
 */
package app.data;


import com.dev.baseClass.RichsmileyApp;

import app.common.AppConstants;
import app.config.AppConfig;
import app.user.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Server addresses, taken from the server-host setting in UserSession with a trailing "/". Before
 * the Application exists (plain unit tests) they fall back to AppConfig.host. reset() recomputes
 * them after the setting changed.
 */
public class ApiConfig {

    /** API root. */
    public static String BASE_URL = serverRoot();
    /** Same as BASE_URL. */
    public static String baseUrl = BASE_URL;
    /** Root of the web pages, served by the same host. */
    public static String h5_domain = BASE_URL;
    /** Root of the VIP level pages. */
    public static String VIP_LEVEL_URL = BASE_URL;

    /**
     * Call after changing the server-host setting. Strings other code read before the call keep
     * the old root.
     */
    public static void reset() {
        BASE_URL = serverRoot();
        baseUrl = BASE_URL;
        h5_domain = BASE_URL;
        VIP_LEVEL_URL = BASE_URL;
        // Uploaded files are served by the same host.
        AppConfig.imageBaseUrl = BASE_URL;
        AppConstants.BASE_URL = BASE_URL;
        AppConstants.fileDomain = BASE_URL;
    }

    private static String serverRoot() {
        String host = null;
        if (RichsmileyApp.getInstance() != null) {
            host = UserSession.getInstance().getServerHost();
        }
        // An unset, empty or whitespace-only setting falls back to the preset host.
        if (host == null || host.trim().isEmpty()) {
            host = AppConfig.host;
        }
        host = host.trim();
        // A host without a trailing "/" gains one, so paths can be appended directly.
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * BASE_URL + path + "?" + the URL-encoded pairs joined by "&". keyValues alternates key and
     * value; a key without a value is sent empty, a null value as "". A leading "/" of path is
     * dropped so that it does not double the one of BASE_URL. With no pairs no "?" is added.
     */
    public static String buildUrl(String path, String... keyValues) {
        StringBuilder url = new StringBuilder(BASE_URL);
        // Only one leading "/" is dropped; a null path throws NullPointerException.
        url.append(path.startsWith("/") ? path.substring(1) : path);
        if (keyValues == null || keyValues.length == 0) {
            return url.toString();
        }
        url.append('?');
        // Steps two entries at a time. Example: buildUrl("user/info", "id", "7", "name") gives
        // BASE_URL + "user/info?id=7&name=".
        for (int i = 0; i < keyValues.length; i += 2) {
            if (i > 0) {
                url.append('&');
            }
            // Keys are encoded as well; URLEncoder writes spaces as "+", and encode turns a null
            // key into an empty name.
            url.append(encode(keyValues[i])).append('=');
            if (i + 1 < keyValues.length) {
                url.append(encode(keyValues[i + 1]));
            }
        }
        return url.toString();
    }

    /**
     * The parameters every web page gets after its own ones: "&langId=..&platform=android
     * &version=..".
     */
    public static String getCommonParams() {
        // Starts with "&", so it must follow a query that already has "?". langId is appended
        // unencoded while the version name is encoded. It needs the RichsmileyApp instance, unlike
        // serverRoot.
        return "&langId=" + UserSession.getInstance().getLangId()
                + "&platform=android"
                + "&version=" + encode(RichsmileyApp.getInstance().GetVersionName());
    }


    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
