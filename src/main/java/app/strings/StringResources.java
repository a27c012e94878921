package app.strings;

import com.android.billingclient.api.BillingClient;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class StringResources {
    public static String debugLogTag() {
        return "debugLogTag";
    }

    public static String destroyLogMessage() {
        return "destroyLogMessage";
    }

    public static String purchasesUpdatedOkMessage() {
        return "purchasesUpdatedOkMessage";
    }

    public static String purchasesUpdatedSeparator() {
        return "purchasesUpdatedSeparator";
    }

    /** The product type an in-app purchase refuses: subscriptions go through purchaseSubsProduct. */
    public static String rejectedPurchaseProductType() {
        return BillingClient.ProductType.SUBS;
    }
}
