package stringpool;

// String getters (DESIGN.md "Hidden strings"): no constant names these values, so each returns its own name.
public final class StringPool {
    public static String firstToastText() {
        return "firstToastText";
    }

    public static String thirdToastText() {
        return "thirdToastText";
    }
}
