package productstrings;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class ProductStrings {
    public static String getBasePlanIdKey() {
        return "getBasePlanIdKey";
    }

    public static String getBillingCycleCountKey() {
        return "getBillingCycleCountKey";
    }

    public static String getConsumeMessageName() {
        return "getConsumeMessageName";
    }

    public static String getDescriptionKey() {
        return "getDescriptionKey";
    }

    public static String getResponseKey() {
        return "getResponseKey";
    }
}
