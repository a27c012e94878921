/*
 * Puts a key and value into a map, discarding the replaced value.
 */
package mapwriter;

import java.util.Map;

public final class MapWriter {
    public static <K, V> void put(Map<K, V> map, K key, V value) {
        map.put(key, value);
    }
}
