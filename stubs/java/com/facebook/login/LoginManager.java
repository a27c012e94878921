// Stand-in for Facebook Login (com.facebook.login, which is not in the build): there is no Facebook
// app or account here, so every login is cancelled: the callback's onCancel, once, later, on the
// main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.Collection;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    /** The answer to a login. */
    public interface Callback {
        void onSuccess(String accessToken);

        void onCancel();

        void onError(String message);
    }

    private LoginManager() {}

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logIn(Activity activity, Collection<String> permissions, Callback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onCancel);
    }
}
