// Stand-in for the ONE store IAP SDK (com.lanrania.sdk.iap), which no registry serves: only the
// members the SDK calls. There is no ONE store on this machine: the client never becomes ready,
// every request answers "service unavailable" (code 2), once and on the main thread; no product,
// no purchase, never a payment.
package com.lanrania.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

/** A product as the store describes it, read from the store's JSON. */
public class ProductDetail {
    private final JSONObject json;

    public ProductDetail(String jsonString) throws JSONException {
        json = new JSONObject(jsonString);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getPriceAmountMicros() {
        return json.optString("priceAmountMicros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("priceCurrencyCode");
    }
}
