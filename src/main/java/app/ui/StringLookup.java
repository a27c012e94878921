package app.ui;

import com.android.billingclient.api.BillingClient;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class StringLookup {
    public static String initializeLogTag() {
        return "initializeLogTag";
    }

    public static String launchResultPrefix() {
        return "launchResultPrefix";
    }

    public static String notReadyPurchaseLogMessage() {
        return "notReadyPurchaseLogMessage";
    }

    /** The second of the item types, subscriptions. */
    public static String secondItemType() {
        return BillingClient.ProductType.SUBS;
    }
}
