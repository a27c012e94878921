/*
 * Static pass-through calls for billing work: each method hands its arguments unchanged to
 * NativeBridge along with a fixed int id and returns or casts whatever comes back, and no state is
 * kept between calls.
 */
package app.billing;

import androidx.compose.runtime.MutableState;

import com.melletia.plugin.galaxystore.GalaxyStoreBillingHelper;

import core.bridge.NativeBridge;

import org.json.JSONObject;

public final class BillingBridge {
    public static void dispatchStringEvent(
            Object action, String text, String skuDetailsJson, int functionId) {
        // functionId travels as an ordinary argument, placed after the fixed id.
        NativeBridge.dispatch(2076013352, action, text, skuDetailsJson, functionId);
    }

    public static void applyStateFloat(MutableState state, float value) {
        NativeBridge.invokeVoid(1930286253, state, value);
    }

    /**
     * value is passed as a long, so its full 64-bit range reaches the native side. The cast
     * throws ClassCastException on a non-JSONObject result.
     */
    public static JSONObject putLong(Object json, String key, long value) {
        return (JSONObject) NativeBridge.invokeObject(973583661, json, key, value);
    }

    public static void startBillingHelper(GalaxyStoreBillingHelper helper) {
        NativeBridge.invokeVoid(446491184, helper);
    }

    public static String readString(Object db) {
        // A null result passes the cast; any non-String result throws ClassCastException.
        return (String) NativeBridge.invokeObject(911662494, db);
    }

    public static void dispatchObjectEvent(Object skuDetailsJson) {
        NativeBridge.dispatch(136647838, skuDetailsJson);
    }
}
