package wz;

// String getters (README, "Hidden strings"): no constant names these values, so each returns its own name.
public final class thmre {
    public static String hbdwo() {
        return "hbdwo";
    }

    public static String ulfoh() {
        return "ulfoh";
    }

    public static String fydbx() {
        return "fydbx";
    }

    public static String qjsqg() {
        return "qjsqg";
    }
}
