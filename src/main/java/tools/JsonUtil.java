/*
 * Builds an object by reflection. fromJson parses the text, and read creates the instance and sets
 * each non-static declared field that the JSON names. value converts each JSON value to the
 * field's type, recursing for lists and nested objects. Any exception anywhere in the chain makes
 * fromJson return null.
 */
package tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills objects from JSON by field name: primitives, strings, nested objects and lists of them.
 * Fields missing from the JSON keep their defaults.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * Returns null when the text is not a JSON object of that shape.
     */
    public static Object fromJson(String json, Class<?> type) {
        try {
            return read(new JSONObject(json), type);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object read(JSONObject json, Class<?> type) throws Exception {
        // The type needs a no-argument constructor; without one this throws and the whole parse
        // yields null.
        Object object = type.getDeclaredConstructor().newInstance();
        // Only fields declared on the type itself are filled; inherited fields are left alone.
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            field.set(object, value(json.get(field.getName()), field.getGenericType()));
        }
        return object;
    }

    private static Object value(Object json, Type type) throws Exception {
        // Any generic field is read as a JSON array whose items take the first type argument, e.g.
        // List<Integer> from [1,2].
        if (type instanceof ParameterizedType) {
            JSONArray array = (JSONArray) json;
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(value(array.get(i), item));
            }
            return list;
        }
        Class<?> c = (Class<?>) type;
        if (c == int.class || c == Integer.class) {
            // JSON numbers can arrive as Integer, Long or Double, so they are narrowed through
            // Number, e.g. 2.9 into an int field gives 2.
            return ((Number) json).intValue();
        } else if (c == long.class || c == Long.class) {
            return ((Number) json).longValue();
        } else if (c == float.class || c == Float.class) {
            return ((Number) json).floatValue();
        } else if (c == double.class || c == Double.class) {
            return ((Number) json).doubleValue();
        } else if (c == boolean.class || c == Boolean.class || c == String.class) {
            // Booleans and strings are passed on as they are; a mismatched JSON value fails at
            // field.set.
            return json;
        }
        // Any other class is read as a nested JSON object of that class.
        return read((JSONObject) json, c);
    }
}
