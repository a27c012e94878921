// Stand-in for the ONE store IAP SDK (com.lanrania.sdk.iap), which no registry serves: only the
// members the SDK calls. There is no ONE store on this machine: the client never becomes ready,
// every request answers "service unavailable" (code 2), once and on the main thread; no product,
// no purchase, never a payment.
package com.lanrania.sdk.iap;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store reports it: its JSON and the store's signature of it. */
public class PurchaseData {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public PurchaseData(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        json = new JSONObject(originalJson);
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledgeState");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getPurchaseId() {
        return json.optString("purchaseId");
    }

    /** -1 for a one-time product; a subscription's state otherwise. */
    public int getRecurringState() {
        return json.optInt("recurringState", -1);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
