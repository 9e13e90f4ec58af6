package json;

import java.util.LinkedHashMap;

/**
 * A JSON object: keys keep the order in which they were put.
 */
public class JsonObject extends LinkedHashMap<String, Object> {
    /**
     * Returns null when the key is missing or its value is null.
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /**
     * Returns null when the key is missing or its value is not an array.
     */
    public JsonArray getArray(String key) {
        Object value = get(key);
        return value instanceof JsonArray ? (JsonArray) value : null;
    }
}
