package json;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array: its elements keep their order.
 */
public class JsonArray extends ArrayList<Object> {
    public JsonObject getJson(int index) {
        return (JsonObject) get(index);
    }

    /**
     * Returns null when any element is not of the given class.
     */
    public <T> List<T> toList(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object element : this) {
            if (!type.isInstance(element)) {
                return null;
            }
            list.add(type.cast(element));
        }
        return list;
    }
}
