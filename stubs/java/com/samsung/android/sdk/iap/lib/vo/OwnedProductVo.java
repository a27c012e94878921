// Stand-in for Samsung In-App Purchase (com.samsung.android.sdk.iap.lib), which no registry serves:
// only the members the SDK calls. There is no Galaxy Store on this machine: every request answers
// error -1001 (Galaxy Store missing), once and on the main thread; no product, no purchase, never
// a payment, in every operation mode.
package com.samsung.android.sdk.iap.lib.vo;

public class OwnedProductVo extends JsonVo {
    public OwnedProductVo(String jsonString) {
        super(jsonString);
    }

    public String getPaymentId() {
        return json.optString("paymentId");
    }

    public String getPurchaseId() {
        return json.optString("purchaseId");
    }

    public String getPurchaseDate() {
        return json.optString("purchaseDate");
    }

    public String getType() {
        return json.optString("type");
    }

    public boolean isConsumable() {
        return json.optBoolean("consumable");
    }
}
