package app.ui;

import android.provider.Settings;

// String getters (DESIGN.md "Hidden strings"): each returns the constant that Android names for its value, else its own name,
// or the value of the getter it must agree with.
public final class spnhi {
    public static String knvey() {
        return "knvey";
    }

    public static String idtbz() {
        return "idtbz";
    }

    public static String tmveh() {
        return "tmveh";
    }

    public static String wkzug() {
        return "wkzug";
    }

    /** ONE store's in-app purchase type, as wkzug(). */
    public static String xqdbk() {
        return wkzug();
    }

    public static String vtuzr() {
        return "vtuzr";
    }

    public static String jxdsv() {
        return Settings.Secure.ANDROID_ID;
    }
}
