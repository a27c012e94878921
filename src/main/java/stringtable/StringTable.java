package stringtable;

// String getters (DESIGN.md "Hidden strings"): no constant names these values, so each returns its own name.
public final class StringTable {
    public static String getString12() {
        return "getString12";
    }

    public static String getOfferIdKey() {
        return "getOfferIdKey";
    }

    public static String getPriceAmountMicrosKey() {
        return "getPriceAmountMicrosKey";
    }

    public static String getPricingPhasesKey() {
        return "getPricingPhasesKey";
    }

    public static String getResponseSuffix() {
        return "getResponseSuffix";
    }
}
