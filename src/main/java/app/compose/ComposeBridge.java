/*
 * Static wrappers that each pass their arguments to NativeBridge with a fixed id. Each picks the
 * NativeBridge method by the shape of its result: an object, a boolean, nothing, or a Unit from a
 * call with no arguments. No state is held, so the calls need no particular order.
 */
package app.compose;

import androidx.compose.runtime.Composer;

import com.lanrania.sdk.iap.PurchaseData;

import core.bridge.NativeBridge;

import kotlin.Unit;

import org.json.JSONObject;

/** Forwards each call to {@link NativeBridge} under a fixed function id. */
public final class ComposeBridge {
    /**
     * Takes the same arguments as invokeWithPairAlt but uses another id, so the two reach
     * different targets.
     */
    public static Object invokeWithPair(Object target, Object args) {
        return NativeBridge.invokeObject(-1444690478, target, args);
    }

    public static void applyComposerChange(Composer composer, int flags) {
        NativeBridge.invokeVoid(-723290645, composer, flags);
    }

    public static void dispatchIntEvent(Object req, int select) {
        NativeBridge.dispatch(1821913314, req, select);
    }

    public static Unit unitActionFirst() {
        // A result that is not a Unit fails the cast with ClassCastException; null passes through.
        return (Unit) NativeBridge.invokeNoArgs(-275785749);
    }

    public static Unit unitActionSecond() {
        return (Unit) NativeBridge.invokeNoArgs(1846498727);
    }

    public static boolean hasNext(Object target) {
        return NativeBridge.invokeBoolean(-357835439, target);
    }

    public static void applyComposerUpdate(Composer composer, int flags) {
        NativeBridge.invokeVoid(-852296102, composer, flags);
    }

    public static void dispatchEvent(Object req) {
        NativeBridge.dispatch(1425621431, req);
    }

    public static JSONObject purchaseToJson(Object purchase, PurchaseData purchaseData) {
        return (JSONObject) NativeBridge.invokeObject(2093240749, purchase, purchaseData);
    }

    public static Object invokeWithPairAlt(Object target, Object args) {
        return NativeBridge.invokeObject(1437902015, target, args);
    }
}
