package values;

import com.android.billingclient.api.ProductDetails;

public final class ValueHelper {
    /** The offer's price as the store formats it. */
    public static String getFormattedPrice(ProductDetails.OneTimePurchaseOfferDetails offer) {
        return offer.getFormattedPrice();
    }
}
