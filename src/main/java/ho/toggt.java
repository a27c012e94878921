package ho;

// String getters (README, "Hidden strings"): no constant names these values, so each returns its own name.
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
}
