/*
 * Static helpers: a string comparison that accepts null on either side, and a JSONObject put whose
 * JSONException reaches the caller.
 */
package app.net;

import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeHelper {
    /** Null-safe: two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static void put(JSONObject json, String key, Object value) throws JSONException {
        json.put(key, value);
    }
}
