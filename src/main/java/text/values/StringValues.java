package text.values;

import com.android.billingclient.api.BillingClient;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class StringValues {
    public static String notReadyQueryMessage() {
        return "notReadyQueryMessage";
    }

    public static String purchasesUpdatedLogTag() {
        return "purchasesUpdatedLogTag";
    }

    /** The first details pass, in-app products (the second asks for subscriptions). */
    public static String productDetailsQueryType() {
        return BillingClient.ProductType.INAPP;
    }

    /** The first purchases query, in-app products (the second asks for subscriptions). */
    public static String purchasesQueryProductType() {
        return BillingClient.ProductType.INAPP;
    }

    /** The type the subscribe flow sets, which onPurchasesUpdated tests. */
    public static String subsProcessType() {
        return BillingClient.ProductType.SUBS;
    }
}
