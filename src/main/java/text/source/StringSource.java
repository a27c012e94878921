package text.source;

import com.android.billingclient.api.BillingClient;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class StringSource {
    public static String destroyLogTag() {
        return "destroyLogTag";
    }

    public static String fetchInventoryLogTag() {
        return "fetchInventoryLogTag";
    }

    public static String purchaseLogTag() {
        return "purchaseLogTag";
    }

    public static String purchasesUpdatedPrefix() {
        return "purchasesUpdatedPrefix";
    }

    public static String queryPurchasesLogTag() {
        return "queryPurchasesLogTag";
    }

    public static String userCanceledLogMessage() {
        return "userCanceledLogMessage";
    }

    /** The first of the item types, in-app products. */
    public static String firstItemType() {
        return BillingClient.ProductType.INAPP;
    }
}
