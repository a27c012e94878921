package stringtable;

// String getters (README, "Hidden strings"): each returns the constant that Android names for its value, else its own name.
public final class StringTable {
    public static String getString12() {
        return "getString12";
    }

    /** Logger.e's text for a null message. */
    public static String defaultString() {
        return "defaultString";
    }
}
