package stringtable;

// String getters (README, "Hidden strings"): no constant names these values, so each returns its own name.
public final class StringTable {
    public static String getString12() {
        return "getString12";
    }
}
