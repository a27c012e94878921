/*
 * Thin static wrappers that route a Compose row callback and three object operations through
 * NativeBridge, casting each untyped result to the type callers expect.
 */
package wrappers.collections;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import core.bridge.NativeBridge;

import java.util.Collection;

import kotlin.Unit;

// Static forwarders into the native dispatcher; the first argument selects the target call.
public final class CollectionBridge {
    public static Unit renderRowContent(RowScope scope, Composer composer, int changed) {
        // The cast to Unit throws ClassCastException if the dispatcher returns any other type; a
        // null result passes through the cast unchanged.
        return (Unit) NativeBridge.zmfdv(2081575997, scope, composer, changed);
    }

    public static Object unwrap(Object value) {
        return NativeBridge.lvzru(1391074489, value);
    }

    public static Collection getValues(Object source) {
        return (Collection) NativeBridge.lvzru(69527909, source);
    }

    public static void clearObject(Object target) {
        NativeBridge.rqvol(1411700970, target);
    }
}
