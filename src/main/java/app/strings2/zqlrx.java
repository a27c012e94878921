package app.strings2;

// String getters (DESIGN.md "Hidden strings"): no constant names these values, so each returns its own name.
public final class zqlrx {
    public static String dckkt() {
        return "dckkt";
    }

    public static String bggoe() {
        return "bggoe";
    }

    public static String cotyo() {
        return "cotyo";
    }

    public static String vluri() {
        return "vluri";
    }
}
