// Stand-in for SafeDK's com.safedk.android.utils.Logger, which SafeDK's build step puts beside the
// calls it adds: only the member the SDK calls. d logs the message (tag "SafeDK").
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
