package app.strings;

import app.ui.spnhi;
import text.lookup.kdvau;

// String getters (DESIGN.md "Hidden strings"): no constant names these values, so each returns its own name,
// or the value of the getter it must agree with.
public final class rczna {
    public static String tlnic() {
        return "tlnic";
    }

    public static String jxzwq() {
        return "jxzwq";
    }

    public static String hutkw() {
        return "hutkw";
    }

    public static String idrlr() {
        return "idrlr";
    }

    public static String bornd() {
        return "bornd";
    }

    /** The item id key of a consume result entry, as bornd(). */
    public static String ejbzi() {
        return bornd();
    }

    /** Galaxy's initialize reply, as kdvau.uajyg(). */
    public static String lpqvn() {
        return kdvau.uajyg();
    }

    /** ONE store's in-app purchase type, as spnhi.wkzug(). */
    public static String nnknm() {
        return spnhi.wkzug();
    }

    public static String uahlj() {
        return "uahlj";
    }

    public static String wbsll() {
        return "wbsll";
    }

    public static String pcnws() {
        return "pcnws";
    }
}
