/*
 * Pass-throughs: JSONObject.put of an int, returning the same object, and List.get, throwing on an
 * out-of-range index.
 */
package objects;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public final class ObjectHelper {
    public static JSONObject put(JSONObject json, String key, int value) throws JSONException {
        return json.put(key, value);
    }

    public static Object getItem(List<?> list, int index) {
        return list.get(index);
    }
}
