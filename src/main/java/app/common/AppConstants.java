package app.common;

import app.data.ApiConfig;

/**
 * Where uploaded files are served. The server's "oss/upload" answers each stored file as a key
 * relative to the server root ("files/<name>"), so the file's address is this root plus the key.
 * Both names hold the same root, ApiConfig.BASE_URL, which ApiConfig.reset() keeps in step.
 */
public class AppConstants {

    /** Root that an uploaded file's key is appended to. */
    public static String BASE_URL = ApiConfig.BASE_URL;

    /** Same as BASE_URL. */
    public static String fileDomain = BASE_URL;
}
