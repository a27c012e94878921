package wz;

import app.strings.rczna;
import text.lookup.kdvau;

// String getters (DESIGN.md "Hidden strings"): no constant names these values, so each returns its own name,
// or the value of the getter it must agree with.
public final class thmre {
    public static String hbdwo() {
        return "hbdwo";
    }

    public static String ulfoh() {
        return "ulfoh";
    }

    public static String fydbx() {
        return "fydbx";
    }

    public static String qjsqg() {
        return "qjsqg";
    }

    public static String gtunw() {
        return "gtunw";
    }

    public static String qdmtq() {
        return "qdmtq";
    }

    public static String yoaof() {
        return "yoaof";
    }

    public static String yodbm() {
        return "yodbm";
    }

    public static String yqbal() {
        return "yqbal";
    }

    public static String zxkdj() {
        return "zxkdj";
    }

    public static String xpggx() {
        return "xpggx";
    }

    /** Galaxy's consume reply, as rczna.uahlj(). */
    public static String jcwvp() {
        return rczna.uahlj();
    }

    /** ONE store's subscription purchase type, as kdvau.mmlwq(). */
    public static String wicre() {
        return kdvau.mmlwq();
    }
}
