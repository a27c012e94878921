/*
 * Collects UI helpers: most methods forward one dispatcher call for styles, paint, state floats,
 * text and key sets, while dpToPx alone is computed in Java from the system display metrics.
 */
package wrappers.ui;

import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;

import core.bridge.NativeBridge;

import java.util.Set;

import kotlin.Unit;

// Static forwarders into the native dispatcher; the first argument selects the target call.
public final class UiBridge {
    public static TextStyle defaultTextStyle() {
        // Takes no arguments beyond the id, so every call returns whatever the dispatcher yields
        // at that moment.
        return (TextStyle) NativeBridge.zmfdv(714533903);
    }

    public static boolean isEnabled(Object self) {
        return NativeBridge.tbena(-724843416, self);
    }

    public static float convertFloat(float value) {
        // kmibb returns a primitive float here and in getStateFloat, so no unboxing occurs in this
        // class.
        return NativeBridge.kmibb(1220094211, value);
    }

    public static Paint getPaint(Object self) {
        return (Paint) NativeBridge.lvzru(83890669, self);
    }

    public static String getProductId(Object self) {
        return (String) NativeBridge.lvzru(-687822855, self);
    }

    public static String lookupText(String id) {
        return (String) NativeBridge.zmfdv(-1602957171, id);
    }

    public static Unit setStateFloat(MutableState state, float value) {
        return (Unit) NativeBridge.zmfdv(2131512899, state, value);
    }

    public static Set getKeySet(Object map) {
        return (Set) NativeBridge.lvzru(-1959617829, map);
    }

    public static float getStateFloat(MutableState state) {
        return NativeBridge.kmibb(2021490718, state);
    }

    public static void logStep(Composer composer, int step, String info) {
        NativeBridge.czfow(126172961, composer, step, info);
    }

    /**
     * Converts density-independent pixels to pixels at the screen's density.
     */
    public static float dpToPx(int dp) {
        // Resources.getSystem uses the system-wide metrics, not the app's own configuration; at
        // density 2.0, 16 dp becomes 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
