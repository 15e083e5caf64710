/*
 * toJSON walks an object recursively into org.json values. fromJSON builds an instance through its
 * no-argument constructor and converts each present key with fromValue, which recurses into nested
 * objects, arrays and lists. Static fields are skipped in both directions and final ones when
 * reading. Because both directions use getFields, inherited public fields take part too.
 */
package com.common.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps plain objects to and from JSON through their public fields: the field names are the keys.
 */
public class JsonUtils {

    public static String toJSON(Object obj) {
        // A JSONObject or JSONArray renders as compact JSON, a null object gives the text "null",
        // and a plain string comes back as itself, unquoted.
        return String.valueOf(toValue(obj));
    }

    /** A new object of the class, its public fields filled from the keys of the same name. */
    public static <T> T fromJSON(JSONObject json, Class<T> cls) {
        try {
            // The class needs an accessible no-argument constructor; without one the reflective
            // failure comes out as IllegalArgumentException.
            T obj = cls.getDeclaredConstructor().newInstance();
            for (Field field : cls.getFields()) {
                // A key absent from the JSON leaves the field at whatever value the constructor
                // gave it.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || !json.has(field.getName())) {
                    continue;
                }
                Object value = fromValue(json.opt(field.getName()), field.getType(), field.getGenericType());
                // A null for a primitive field is skipped because Field.set would throw on it, so
                // the field keeps its default.
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(obj, value);
                }
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls.getName(), e);
        }
    }

    public static <T> ArrayList<T> fromJSONArray(JSONArray array, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        // A null array gives an empty list, and items that are not JSON objects are dropped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(fromJSON(item, cls));
            }
        }
        return list;
    }

    private static Object fromValue(Object value, Class<?> type, Type generic) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            // Any JSON value becomes text here: the number 5 gives "5", and a nested object gives
            // its JSON text.
            return String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // The narrowing call truncates numbers, so 3.9 gives 3. A string such as " 42 " is
            // trimmed and parsed, and a non-numeric string throws NumberFormatException, which
            // fromJSON does not catch.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value).trim());
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(String.valueOf(value).trim());
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value).trim());
        }
        if (type == boolean.class || type == Boolean.class) {
            // Besides a real boolean, only the text "true" in any case, or "1", counts as true. So
            // the number 1 is true, while 1.0 and 0 are false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value)) || "1".equals(String.valueOf(value));
        }
        if (type.isArray() && value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            Object array = Array.newInstance(type.getComponentType(), json.length());
            for (int i = 0; i < json.length(); i++) {
                Array.set(array, i, fromValue(json.opt(i), type.getComponentType(), type.getComponentType()));
            }
            return array;
        }
        if (List.class.isAssignableFrom(type) && value instanceof JSONArray && generic instanceof ParameterizedType) {
            Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
            // An element type that is not a plain class, as in List<List<String>>, is read as
            // Object, so its items stay raw org.json values.
            Class<?> itemClass = item instanceof Class ? (Class<?>) item : Object.class;
            JSONArray json = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < json.length(); i++) {
                list.add(fromValue(json.opt(i), itemClass, item));
            }
            return list;
        }
        // An Object field keeps a nested JSONObject unchanged; any other class is built
        // recursively through fromJSON.
        if (value instanceof JSONObject && type != Object.class) {
            return fromJSON((JSONObject) value, type);
        }
        // Whatever is left is kept only if it already fits the field's type; otherwise it becomes
        // null. A raw List field given a JSONArray, for example, gets null.
        return type.isInstance(value) ? value : null;
    }

    private static Object toValue(Object obj) {
        if (obj == null) {
            return JSONObject.NULL;
        }
        // A Map has no branch of its own and falls through to the public-field walk below.
        if (obj instanceof String || obj instanceof Number || obj instanceof Boolean || obj instanceof Character) {
            return obj;
        }
        if (obj instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) obj) {
                array.put(toValue(item));
            }
            return array;
        }
        if (obj.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(obj); i++) {
                array.put(toValue(Array.get(obj, i)));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        try {
            for (Field field : obj.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    Object value = field.get(obj);
                    // Null fields are left out rather than written as JSON null, so after a round
                    // trip they keep their constructor value.
                    if (value != null) {
                        json.put(field.getName(), toValue(value));
                    }
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            DLog.e(e);
        }
        return json;
    }
}
