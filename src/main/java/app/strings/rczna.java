package app.strings;

// String getters (README, "Hidden strings"): each returns the constant that Android names for its value, else its own name.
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

    public static String pcnws() {
        return "pcnws";
    }
}
