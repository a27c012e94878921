/*
 * Static pass-throughs: an iterator over any collection, and JSONArray.put, which appends and
 * returns the same array.
 */
package iteration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;

public final class IterationHelper {
    public static Iterator<?> iteratorOf(Collection<?> collection) {
        return collection.iterator();
    }

    public static JSONArray put(JSONArray array, JSONObject value) {
        return array.put(value);
    }
}
