package text.lookup;

import com.android.billingclient.api.BillingClient;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class StringTable {
    public static String setupInventoryLogMessage() {
        return "setupInventoryLogMessage";
    }

    public static String wrongProductTypeMessage() {
        return "wrongProductTypeMessage";
    }

    public static String developerErrorLogMessage() {
        return "developerErrorLogMessage";
    }

    public static String alreadyOwnedLogMessage() {
        return "alreadyOwnedLogMessage";
    }

    public static String defaultString() {
        return "defaultString";
    }

    /** The type of the flow an in-app purchase launches. */
    public static String inappProcessType() {
        return BillingClient.ProductType.INAPP;
    }
}
