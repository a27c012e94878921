package text.lookup;

// String getters (DESIGN.md "Hidden strings"): no constant names these values, so each returns its own name.
public final class kdvau {
    public static String rhxty() {
        return "rhxty";
    }

    public static String bjwxr() {
        return "bjwxr";
    }

    public static String bsgfk() {
        return "bsgfk";
    }

    public static String frgek() {
        return "frgek";
    }

    public static String mmlwq() {
        return "mmlwq";
    }

    public static String rzbhi() {
        return "rzbhi";
    }

    public static String uajyg() {
        return "uajyg";
    }

    public static String wdgpx() {
        return "wdgpx";
    }

    public static String ajbok() {
        return "ajbok";
    }

    public static String xkiuy() {
        return "xkiuy";
    }
}
