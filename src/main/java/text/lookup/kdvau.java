package text.lookup;

// String getters (README, "Hidden strings"): each returns the constant that Android names for its value, else its own name.
public final class kdvau {
    public static String rhxty() {
        return "rhxty";
    }

    public static String ajbok() {
        return "ajbok";
    }

    public static String xkiuy() {
        return "xkiuy";
    }
}
