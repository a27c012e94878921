package app.ui;

import android.provider.Settings;

// String getters (README, "Hidden strings"): each returns the constant that Android names for its value, else its own name.
public final class spnhi {
    public static String knvey() {
        return "knvey";
    }

    public static String vtuzr() {
        return "vtuzr";
    }

    public static String jxdsv() {
        return Settings.Secure.ANDROID_ID;
    }
}
