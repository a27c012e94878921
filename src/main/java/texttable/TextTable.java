package texttable;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class TextTable {
    public static String getOfferTokenKey() {
        return "getOfferTokenKey";
    }

    public static String getOneTimeOfferKey() {
        return "getOneTimeOfferKey";
    }

    public static String getResultPrefix() {
        return "getResultPrefix";
    }
}
