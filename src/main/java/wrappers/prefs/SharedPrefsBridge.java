/*
 * Forwards a payment start, a SharedPreferences lookup and a text read to NativeBridge; despite
 * the class name, only one method returns preferences.
 */
package wrappers.prefs;

import android.content.SharedPreferences;

import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;

import core.bridge.NativeBridge;

// Static forwarders into the native dispatcher; the first argument selects the target call.
public final class SharedPrefsBridge {
    public static boolean startPayment(Object helper, String itemId, String passThroughParam, OnPaymentListener listener) {
        // The boolean is returned exactly as tbena gives it; outcomes reported to the listener are
        // not handled here.
        return NativeBridge.tbena(-1032001936, helper, itemId, passThroughParam, listener);
    }

    public static SharedPreferences getPreferences(Object context, String prefsName, int flags) {
        return (SharedPreferences) NativeBridge.lvzru(15203298, context, prefsName, flags);
    }

    public static String getText(Object view) {
        return (String) NativeBridge.lvzru(-49190682, view);
    }
}
