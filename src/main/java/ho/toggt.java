package ho;

import android.content.Context;

// String getters (README, "Hidden strings"): each returns the constant that Android names for its value, else its own name.
public final class toggt {
    public static String rrdse() {
        return "rrdse";
    }

    public static String qyfgv() {
        return "qyfgv";
    }

    public static String xosmh() {
        return "xosmh";
    }

    public static String baoml() {
        return "baoml";
    }

    public static String wrgog() {
        return "wrgog";
    }

    public static String jltuv() {
        return "jltuv";
    }

    public static String dehec() {
        return Context.TELEPHONY_SERVICE;
    }

    public static String mnwwc() {
        return Context.TELEPHONY_SERVICE;
    }
}
