package wrappers.strings;

// String getters (DESIGN.md "Hidden strings"): no constant names these values, so each returns its own name.
public final class alnjb {
    public static String ttmgn() {
        return "ttmgn";
    }

    public static String egbtj() {
        return "egbtj";
    }

    public static String mhmuj() {
        return "mhmuj";
    }

    public static String okbep() {
        return "okbep";
    }
}
