package app.ui;

// String getters (README, "Hidden strings"): no constant names these values, so each returns its own name,
// or the value of the getter it must agree with.
public final class spnhi {
    public static String knvey() {
        return "knvey";
    }

    public static String idtbz() {
        return "idtbz";
    }

    public static String tmveh() {
        return "tmveh";
    }

    public static String wkzug() {
        return "wkzug";
    }

    /** ONE store's in-app purchase type, as wkzug(). */
    public static String xqdbk() {
        return wkzug();
    }
}
