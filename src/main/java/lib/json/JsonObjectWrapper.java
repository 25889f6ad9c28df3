/*
 * Extends org.json's JSONObject so that nested objects and arrays are read back as the wrapper
 * types instead of the plain library ones. The first getJSONObject or getJSONArray on a key swaps
 * the plain value stored there for a wrapper copy and returns it. Every later read of that key
 * then yields the same instance, and edits made through it show up in this object. The other short
 * getters only forward to those two or to the library's getString and has.
 */
package lib.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSONObject whose nested objects and arrays are read back as JsonObjectWrapper and
 * JsonArrayWrapper.
 */
public class JsonObjectWrapper extends JSONObject {

    public JsonObjectWrapper() {
    }

    public JsonObjectWrapper(String json) throws JSONException {
        super(json);
    }

    /**
     * The nested array under name; a plain JSONArray is replaced in this object by its wrapper.
     */
    @Override
    public JsonArrayWrapper getJSONArray(String name) throws JSONException {
        JSONArray array = super.getJSONArray(name);
        if (array instanceof JsonArrayWrapper) {
            return (JsonArrayWrapper) array;
        }
        // Storing the copy back under the same key makes the swap happen once: a second call takes
        // the instanceof branch and returns this same wrapper.
        JsonArrayWrapper wrapper = JsonArrayWrapper.copyOf(array);
        put(name, wrapper);
        return wrapper;
    }

    public JsonArrayWrapper getJsonArray(String name) throws JSONException {
        return getJSONArray(name);
    }

    public JsonArrayWrapper getArray(String name) throws JSONException {
        return getJSONArray(name);
    }

    /**
     * The nested object under name; a plain JSONObject is replaced in this object by its wrapper.
     */
    @Override
    public JsonObjectWrapper getJSONObject(String name) throws JSONException {
        JSONObject object = super.getJSONObject(name);
        if (object instanceof JsonObjectWrapper) {
            return (JsonObjectWrapper) object;
        }
        // A missing or non-object value has already thrown in super.getJSONObject. Storing the
        // copy under name makes later reads return it and keeps changes to it part of this object.
        JsonObjectWrapper wrapper = copyOf(object);
        put(name, wrapper);
        return wrapper;
    }

    public JsonObjectWrapper getObject(String name) throws JSONException {
        return getJSONObject(name);
    }

    /**
     * The value as text, "" when name is missing or null.
     */
    public String readString(String name) {
        Object value = opt(name);
        // opt gives Java null for a missing key and the NULL sentinel for an explicit JSON null,
        // so {} and {"a":null} both read "" for a.
        if (value == null || value == NULL) {
            return "";
        }
        return value.toString();
    }

    public String getText(String name) throws JSONException {
        return getString(name);
    }

    public boolean hasKey(String name) {
        return has(name);
    }

    /**
     * Shallow copy: each top-level value goes across as it is, so nested values stay the library's
     * plain ones until read through the getters above.
     */
    static JsonObjectWrapper copyOf(JSONObject object) throws JSONException {
        JsonObjectWrapper wrapper = new JsonObjectWrapper();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            wrapper.put(key, object.opt(key));
        }
        return wrapper;
    }
}
