package app.text;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class TextLookup {
    public static String fetchInventoryLogMessage() {
        return "fetchInventoryLogMessage";
    }

    public static String initializeLogMessage() {
        return "initializeLogMessage";
    }

    public static String launchFailedMessage() {
        return "launchFailedMessage";
    }

    public static String launchResultSeparator() {
        return "launchResultSeparator";
    }
}
