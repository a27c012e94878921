/*
 * Returns a map's key set, a live view backed by the map.
 */
package app.compose2;

import java.util.Map;
import java.util.Set;

public final class ViewCasts {
    public static <K> Set<K> toSet(Map<K, ?> map) {
        return map.keySet();
    }
}
