/*
 * Forwarders used around a row layout and error reporting: two row render callbacks, reads of a
 * code, text and a picked value, building a JSONObject from an ErrorVo and a JSONArray, and two
 * void calls. No state is kept here; each method makes exactly one dispatcher call and returns its
 * result, cast where needed.
 */
package wrappers.layout;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.samsung.android.sdk.iap.lib.vo.ErrorVo;

import core.bridge.NativeBridge;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

// Static forwarders into the native dispatcher; the first argument selects the target call.
public final class LayoutBridge {
    public static int getCode(Object self) {
        // earyf yields the int directly, so no cast or unboxing happens in this class.
        return NativeBridge.earyf(-395691089, self);
    }

    public static Unit renderRowStart(RowScope scope, Composer composer, int changed) {
        return (Unit) NativeBridge.zmfdv(1468119455, scope, composer, changed);
    }

    public static Unit renderRowEnd(RowScope scope, Composer composer, int changed) {
        return (Unit) NativeBridge.zmfdv(146244365, scope, composer, changed);
    }

    public static Object pickValue(Object target, Object argument) {
        return NativeBridge.lvzru(211094736, target, argument);
    }

    public static String readText(Object source) {
        return (String) NativeBridge.lvzru(823534258, source);
    }

    public static JSONObject buildErrorJson(Object context, ErrorVo vo, JSONArray jsonArray) {
        // If the dispatcher returns anything other than a JSONObject, the ClassCastException is
        // raised here rather than in the caller.
        return (JSONObject) NativeBridge.lvzru(-708106538, context, vo, jsonArray);
    }

    public static void putString(Object json, String s) {
        NativeBridge.rqvol(86714440, json, s);
    }

    public static void logText(Composer composer, String text) {
        NativeBridge.czfow(-112758304, composer, text);
    }
}
