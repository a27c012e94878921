package app.strings;

// String getters (README, "Hidden strings"): no constant names these values, so each returns its own name.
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
}
