// Stand-in for the emulator detector library that EmulatorChecker uses (no registry serves it): real
// checks of the device's build properties, and with telephony checks on, of the network operator's name
// that emulators report. It answers once, on the main thread.
package com.melletia.plugin.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

public final class EmulatorDetector {
    public interface OnEmulatorDetectorListener {
        void onResult(boolean emulator);
    }

    private final Context context;
    private boolean checkTelephony = true;

    private EmulatorDetector(Context context) {
        this.context = context;
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public EmulatorDetector setCheckTelephony(boolean checkTelephony) {
        this.checkTelephony = checkTelephony;
        return this;
    }

    public void detect(final OnEmulatorDetectorListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(isEmulator());
            }
        });
    }

    private boolean isEmulator() {
        boolean build = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.contains("vbox86");
        if (build || !checkTelephony) return build;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && "Android".equals(telephony.getNetworkOperatorName());
    }
}
