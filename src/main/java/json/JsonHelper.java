package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads and writes JSON text through Android's org.json. Any Map is written as an object and any
 * Collection as an array; values that are not JSON values, such as a Uri, are written as their
 * text.
 */
public abstract class JsonHelper {
    public static String toJsonString(Object value) throws JSONException {
        return toJsonValue(value).toString();
    }

    /**
     * Throws JSONException when the text is not a JSON object.
     */
    public static JsonObject parseObject(String text) throws JSONException {
        return fromJsonObject(new JSONObject(text));
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object element : (Collection<?>) value) {
                array.put(toJsonValue(element));
            }
            return array;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        return value.toString();
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return fromJsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            JsonArray list = new JsonArray();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static JsonObject fromJsonObject(JSONObject object) throws JSONException {
        JsonObject json = new JsonObject();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            json.put(key, fromJsonValue(object.get(key)));
        }
        return json;
    }
}
