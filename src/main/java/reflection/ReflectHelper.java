/*
 * Returns the map's value for key, or null when absent.
 */
package reflection;

import java.util.Map;

public final class ReflectHelper {
    public static Object getValue(Map<?, ?> map, Object key) {
        return map.get(key);
    }
}
