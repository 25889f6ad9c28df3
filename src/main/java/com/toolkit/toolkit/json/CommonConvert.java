/*
 * An instance wraps one JSON object and reads single keys, mapping missing or mistyped values to
 * "", 0 or null instead of throwing. The static toObject builds an object by reflection, filling
 * only fields marked NetJsonFiled. It passes each value through setField, which converts by the
 * field's type, and through toList, which binds arrays and calls toObject again for nested
 * objects. toNumber is shared by the number and boolean conversions.
 */
package com.toolkit.toolkit.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

import lib.json.JsonArrayWrapper;
import lib.json.JsonObjectWrapper;

/**
 * Lenient reads from one JSON object, and the binding of JSON into classes with NetJsonFiled fields.
 */
public class CommonConvert {
    private final JsonObjectWrapper json;

    /**
     * Throws JSONException when json is null.
     */
    public CommonConvert(JsonObjectWrapper json) throws JSONException {
        if (json == null) {
            throw new JSONException("json == null");
        }
        this.json = json;
    }

    /**
     * The value as text: "" for a missing or null key, the JSON text for an object or array.
     */
    public String getString(String key) {
        Object value = json.opt(key);
        // JSONObject.NULL, which stands for JSON null, also gives "".
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    /**
     * A number or numeric text as int; 0 for a missing key or text that is not a number.
     */
    public int getInt(String key) {
        return json.optInt(key);
    }

    /**
     * A number or numeric text as long; 0 for a missing key or text that is not a number.
     */
    public long getLong(String key) {
        return json.optLong(key);
    }

    /**
     * The array under key, or null when the key is missing or holds no array.
     */
    public JsonArrayWrapper getObjectArray(String key) {
        // The type is checked first, so a key holding a non-array returns null.
        if (!(json.opt(key) instanceof JSONArray)) {
            return null;
        }
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Makes a new cls and fills each NetJsonFiled field (of cls and its superclasses) from the key
     * with the field's name. A missing or null key, or a value that does not convert, leaves the
     * field as it is; a list field is set only from a JSON array.
     */
    public static <T> T toObject(JSONObject json, Class<T> cls) throws ReflectiveOperationException {
        // cls needs an accessible no-argument constructor; otherwise the reflective error is
        // thrown to the caller.
        T obj = cls.getDeclaredConstructor().newInstance();
        // Walks from cls up through its superclasses, so inherited marked fields are filled too.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                NetJsonFiled mark = field.getAnnotation(NetJsonFiled.class);
                if (mark == null) {
                    continue;
                }
                Object value = json.opt(field.getName());
                if (value == null || value == JSONObject.NULL) {
                    continue;
                }
                field.setAccessible(true);
                // objClassName is used only as the element class of list fields.
                setField(obj, field, value, mark.objClassName());
            }
        }
        return obj;
    }

    private static void setField(Object obj, Field field, Object value, String elementClassName)
            throws ReflectiveOperationException {
        Class<?> type = field.getType();
        if (type == String.class) {
            // Any value becomes text, so an object or array is stored as its JSON text.
            field.set(obj, value.toString());
        } else if (type == int.class || type == long.class || type == double.class) {
            Number number = toNumber(value);
            // A value that is not a number and not numeric text leaves the field unchanged.
            if (number == null) {
                return;
            }
            if (type == int.class) {
                // Text that does not parse as a long goes through double, so "3.9" becomes 3 here.
                field.setInt(obj, number.intValue());
            } else if (type == long.class) {
                field.setLong(obj, number.longValue());
            } else {
                field.setDouble(obj, number.doubleValue());
            }
        } else if (type == boolean.class) {
            // Any number other than 0 gives true, so numeric text such as "1" does too; other text
            // gives true only for "true" in any case, and an object or array gives false.
            Number number = toNumber(value);
            if (value instanceof Boolean) {
                field.setBoolean(obj, (Boolean) value);
            } else if (number != null) {
                field.setBoolean(obj, number.doubleValue() != 0);
            } else {
                field.setBoolean(obj, "true".equalsIgnoreCase(value.toString().trim()));
            }
        } else if (type.isAssignableFrom(ArrayList.class) && value instanceof JSONArray
                && elementClassName.length() > 0) {
            // Loaded through the declaring class's loader; an unknown name throws
            // ClassNotFoundException out of toObject.
            Class<?> elementClass = Class.forName(elementClassName, true,
                    field.getDeclaringClass().getClassLoader());
            field.set(obj, toList((JSONArray) value, elementClass));
        }
    }

    private static ArrayList<Object> toList(JSONArray array, Class<?> elementClass)
            throws ReflectiveOperationException {
        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            // Object items are bound recursively; plain items are kept only for a String element
            // class and dropped otherwise, so the list can be shorter than the array.
            if (item instanceof JSONObject) {
                list.add(toObject((JSONObject) item, elementClass));
            } else if (elementClass == String.class && item != null && item != JSONObject.NULL) {
                list.add(item.toString());
            }
        }
        return list;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            try {
                // Long is tried first so large integers keep their exact value; "12.5" fails there
                // and is parsed as a double.
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                try {
                    return Double.parseDouble(text);
                } catch (NumberFormatException e2) {
                    return null;
                }
            }
        }
        return null;
    }
}
