/*
 * Thin static wrappers: toJson hands the map to the org.json JSONObject constructor, and the other
 * three return the running device's Build brand, model and Android release strings.
 */
package app.common.util;

import android.os.Build;

import org.json.JSONObject;

import java.util.Map;

public class JsonEncoder {

    /**
     * A JSON object of the map's entries; nested maps and collections become objects and arrays.
     */
    public static JSONObject toJson(Map<String, ?> map) {
        return new JSONObject(map);
    }

    /**
     * Device brand, e.g. "google".
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Android version name, e.g. "14".
     */
    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }
}
