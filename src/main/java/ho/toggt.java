package ho;

import text.lookup.kdvau;
import wz.thmre;

// String getters (README, "Hidden strings"): no constant names these values, so each returns its own name,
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
}
