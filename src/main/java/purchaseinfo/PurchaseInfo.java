/*
 * Reads a Play Billing purchase's order id through a static call.
 */
package purchaseinfo;

import com.android.billingclient.api.Purchase;

public final class PurchaseInfo {
    public static String getOrderId(Purchase purchase) {
        return purchase.getOrderId();
    }
}
