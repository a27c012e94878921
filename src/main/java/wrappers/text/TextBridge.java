/*
 * Forwards a state check, an alignment read, a default text style, boolean boxing and a text read
 * to NativeBridge, casting each result.
 */
package wrappers.text;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.text.TextStyle;

import core.bridge.NativeBridge;

// Static forwarders into the native dispatcher; the first argument selects the target call.
public final class TextBridge {
    public static boolean isStateSet(MutableState state) {
        return NativeBridge.mjmkg(-1648606361, state);
    }

    public static Alignment getAlignment(Object self) {
        return (Alignment) NativeBridge.lvzru(-2039674381, self);
    }

    public static TextStyle getDefaultTextStyle() {
        // Called with only its id; no style is cached, so each call goes back to the dispatcher.
        return (TextStyle) NativeBridge.zmfdv(1344041819);
    }

    public static Boolean boxBoolean(boolean value) {
        return (Boolean) NativeBridge.zmfdv(530418035, value);
    }

    public static String getTextValue(Object holder) {
        return (String) NativeBridge.lvzru(-1694914425, holder);
    }
}
