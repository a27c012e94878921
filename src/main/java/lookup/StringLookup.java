package lookup;

import com.android.billingclient.api.BillingClient;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class StringLookup {
    public static String getBillingPeriodKey() {
        return "getBillingPeriodKey";
    }

    public static String getRecurrenceModeKey() {
        return "getRecurrenceModeKey";
    }

    public static String getResponseSeparator() {
        return "getResponseSeparator";
    }

    public static String getSuccessKey() {
        return "getSuccessKey";
    }

    /** The in-app product type, as the controller queries it (StringValues.productDetailsQueryType()). */
    public static String getInappTypeValue() {
        return BillingClient.ProductType.INAPP;
    }
}
