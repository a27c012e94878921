package strings;

// String getters (DESIGN.md "Hidden strings"): no constant names these values, so each returns its own name.
public final class PreviewStrings {
    public static String getPreviewMessage() {
        return "getPreviewMessage";
    }
}
