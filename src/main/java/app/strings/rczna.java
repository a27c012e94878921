package app.strings;

// String getters (README, "Hidden strings"): each returns the constant that Android names for its value, else its own name.
public final class rczna {
    public static String pcnws() {
        return "pcnws";
    }
}
