package texts;

// String getters (DESIGN.md "Hidden strings"): no constant names these values, so each returns its own name.
public final class ToastTexts {
    public static String getPreviewTextWithBullets() {
        return "getPreviewTextWithBullets";
    }
}
