package resultkeys;

import lookup.StringLookup;
import productstrings.ProductStrings;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class ResultKeys {
    public static String getIdKey() {
        return "getIdKey";
    }

    public static String getMessageKey() {
        return "getMessageKey";
    }

    /** The same key as the JSONObject reply's (ProductStrings.getResponseKey()). */
    public static String getResponseKey() {
        return ProductStrings.getResponseKey();
    }

    /** The same key as the JSONObject reply's (lookup.StringLookup.getSuccessKey()). */
    public static String getSuccessKey() {
        return StringLookup.getSuccessKey();
    }
}
