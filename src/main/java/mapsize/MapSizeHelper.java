/*
 * Returns a map's entry count through a static call.
 */
package mapsize;

import java.util.Map;

public final class MapSizeHelper {
    public static int getSize(Map<?, ?> map) {
        return map.size();
    }
}
