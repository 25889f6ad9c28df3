package app.image.loader.core;

/**
 * Whether the image loader writes its log, and the tag it writes under.
 */
public class LoggerConfig {

    public static final String TAG = "ImageLoader";

    private static final LoggerConfig INSTANCE = new LoggerConfig();

    private volatile boolean logEnabled = true;

    public static LoggerConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
