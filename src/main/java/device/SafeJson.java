/*
 * Wraps JsonHelper serialization and parsing so that any exception is printed and turned into a
 * null result instead of reaching the caller.
 */
package device;

import json.JsonHelper;
import json.JsonObject;

public abstract class SafeJson {
    public static String toJson(Object json) {

        String jsonString = null;

        try {
            jsonString = JsonHelper.toJsonString(json);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return jsonString;
    }

    /**
     * Callers must check for null, because null input, malformed text and parser failures all
     * return null.
     */
    public static JsonObject parseJson(String jsonString) {

        JsonObject json = null;

        try {
            json = JsonHelper.parseObject(jsonString);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return json;
    }

}
