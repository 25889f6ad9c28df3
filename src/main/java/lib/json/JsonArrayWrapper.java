/*
 * Wrapping is lazy: parsing or copying keeps nested values as they are, and each typed read wraps
 * a plain nested object or array and puts the wrapper back at its index. Later reads of that index
 * return the same wrapper, so changes made through it are seen from this array.
 */
package lib.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONArray whose nested objects and arrays are read back as JsonObjectWrapper and
 * JsonArrayWrapper.
 */
public class JsonArrayWrapper extends JSONArray {

    /**
     * An empty array, used by copyOf.
     */
    JsonArrayWrapper() {
    }

    public JsonArrayWrapper(String json) throws JSONException {
        super(json);
    }

    /**
     * The object at index; a plain JSONObject is replaced in this array by its wrapper.
     */
    @Override
    public JsonObjectWrapper getJSONObject(int index) throws JSONException {
        JSONObject object = super.getJSONObject(index);
        if (object instanceof JsonObjectWrapper) {
            return (JsonObjectWrapper) object;
        }
        // super.getJSONObject has already thrown JSONException when the index is out of range or
        // holds something else.
        JsonObjectWrapper wrapper = JsonObjectWrapper.copyOf(object);
        put(index, wrapper);
        return wrapper;
    }

    /**
     * getObject, getJsonObject and getItem all read through getJSONObject, so they wrap in the
     * same way.
     */
    public JsonObjectWrapper getObject(int index) throws JSONException {
        return getJSONObject(index);
    }

    public JsonObjectWrapper getJsonObject(int index) throws JSONException {
        return getJSONObject(index);
    }

    public JsonObjectWrapper getItem(int index) throws JSONException {
        return getJSONObject(index);
    }

    /**
     * The array at index; a plain JSONArray is replaced in this array by its wrapper.
     */
    @Override
    public JsonArrayWrapper getJSONArray(int index) throws JSONException {
        JSONArray array = super.getJSONArray(index);
        if (array instanceof JsonArrayWrapper) {
            return (JsonArrayWrapper) array;
        }
        JsonArrayWrapper wrapper = copyOf(array);
        put(index, wrapper);
        return wrapper;
    }

    public JsonArrayWrapper getArray(int index) throws JSONException {
        return getJSONArray(index);
    }

    public int size() {
        return length();
    }

    static JsonArrayWrapper copyOf(JSONArray array) {
        JsonArrayWrapper wrapper = new JsonArrayWrapper();
        for (int i = 0; i < array.length(); i++) {
            // opt returns the stored value itself, so the copy holds the same nested values as
            // array.
            wrapper.put(array.opt(i));
        }
        return wrapper;
    }
}
