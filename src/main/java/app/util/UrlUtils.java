package app.util;

/**
 * Pieces of network addresses.
 */
public class UrlUtils {

    /**
     * The last path segment of url, without query or fragment: "http://h/v/12/index.m3u8?t=1"
     * gives "index.m3u8". A null url throws NullPointerException.
     */
    public static String getFileName(String url) {
        String path = url.replaceFirst("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
