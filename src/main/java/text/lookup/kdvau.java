package text.lookup;

// String getters (README, "Hidden strings"): no constant names these values, so each returns its own name.
public final class kdvau {
    public static String rhxty() {
        return "rhxty";
    }
}
