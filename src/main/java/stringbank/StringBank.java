package stringbank;

// String getters (DESIGN.md "Hidden strings"): no constant names these values, so each returns its own name.
public final class StringBank {
    public static String bottomToastText() {
        return "bottomToastText";
    }
}
