package wrappers.strings;

import com.android.billingclient.api.BillingClient;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class WrappedStrings {
    public static String notReadyPurchaseMessage() {
        return "notReadyPurchaseMessage";
    }

    public static String notReadyQueryLogMessage() {
        return "notReadyQueryLogMessage";
    }

    public static String productDetailsLogMessage() {
        return "productDetailsLogMessage";
    }

    public static String productDetailsLogTag() {
        return "productDetailsLogTag";
    }

    public static String setupInventoryLogTag() {
        return "setupInventoryLogTag";
    }

    /** The feature isSubscriptionSupported asks about. */
    public static String subscriptionsFeature() {
        return BillingClient.FeatureType.SUBSCRIPTIONS;
    }
}
