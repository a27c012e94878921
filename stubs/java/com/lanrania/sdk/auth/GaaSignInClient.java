// Stand-in for the ONE store sign-in SDK (com.lanrania.sdk.auth), which no registry serves: only the
// members the SDK calls. There is no ONE store on this machine: every sign-in answers "not signed
// in", once and on the main thread.
package com.lanrania.sdk.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GaaSignInClient {
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static final int SERVICE_UNAVAILABLE = 2;
    private static final String NO_STORE = "ONE store is not installed on this device";

    private GaaSignInClient() {
    }

    public static GaaSignInClient getClient(Activity activity) {
        return new GaaSignInClient();
    }

    public void silentSignIn(OnAuthListener listener) {
        main().post(() -> listener.onResponse(new SignInResult(SERVICE_UNAVAILABLE, NO_STORE)));
    }

    public void launchSignInFlow(Activity activity, OnAuthListener listener) {
        main().post(() -> listener.onResponse(new SignInResult(SERVICE_UNAVAILABLE, NO_STORE)));
    }
}
