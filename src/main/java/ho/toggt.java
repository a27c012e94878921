package ho;

import android.content.Context;

import text.lookup.kdvau;
import wz.thmre;

// String getters (DESIGN.md "Hidden strings"): each returns the constant that Android names for its value, else its own name,
// or the value of the getter it must agree with.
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

    public static String nbnlb() {
        return "nbnlb";
    }

    public static String ngiug() {
        return "ngiug";
    }

    public static String pnixt() {
        return "pnixt";
    }

    /** The results key of Galaxy's consume reply, as thmre.yoaof(). */
    public static String fqwmg() {
        return thmre.yoaof();
    }

    /** ONE store's subscription purchase type, as kdvau.mmlwq(). */
    public static String kvppr() {
        return kdvau.mmlwq();
    }

    /** Galaxy's fetch reply, as thmre.xpggx(). */
    public static String ldmjl() {
        return thmre.xpggx();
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
