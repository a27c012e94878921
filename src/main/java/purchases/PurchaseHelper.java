/*
 * Returns the product ids that one Play Billing purchase covers.
 */
package purchases;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PurchaseHelper {
    public static List<String> getProducts(Purchase purchase) {
        return purchase.getProducts();
    }
}
