package app.ui;

// String getters (README, "Hidden strings"): no constant names these values, so each returns its own name.
public final class spnhi {
    public static String knvey() {
        return "knvey";
    }
}
