/*
 * Process-wide singleton over a ConcurrentHashMap. getInstance is synchronized, so only one
 * instance is ever created, and the latest save per key wins.
 */
package app.common.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory key/value store, kept for the life of the process. PostRequst keeps the latest
 * failure reply of each request URL here.
 */
public class DataCache {

    private static DataCache instance;

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    /**
     * Stores value under key, replacing the earlier one; a null key or value is ignored.
     */
    public void save(String key, String value) {
        // ConcurrentHashMap rejects null keys and values, so they are dropped here instead of
        // throwing.
        if (key == null || value == null) {
            return;
        }
        values.put(key, value);
    }
}
