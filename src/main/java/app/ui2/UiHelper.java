/*
 * Returns an iterator over any set through one static call.
 */
package app.ui2;

import java.util.Iterator;
import java.util.Set;

public final class UiHelper {
    public static Iterator<?> asIterator(Set<?> set) {
        return set.iterator();
    }
}
