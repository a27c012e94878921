/*
 * Static pass-throughs: a map key check, and a Play product's one-time offer, which is null for
 * subscriptions.
 */
package productdetails;

import com.android.billingclient.api.ProductDetails;

import java.util.Map;

public final class ProductDetailsHelper {
    public static boolean hasKey(Map<String, ?> map, String key) {
        return map.containsKey(key);
    }

    public static ProductDetails.OneTimePurchaseOfferDetails getOneTimeOfferDetails(ProductDetails details) {
        return details.getOneTimePurchaseOfferDetails();
    }
}
