// Stand-in for Samsung In-App Purchase (com.samsung.android.sdk.iap.lib), which no registry serves:
// only the members the SDK calls. There is no Galaxy Store on this machine: every request answers
// error -1001 (Galaxy Store missing), once and on the main thread; no product, no purchase, never
// a payment, in every operation mode.
package com.samsung.android.sdk.iap.lib.vo;

public class ProductVo extends JsonVo {
    public ProductVo(String jsonString) {
        super(jsonString);
    }

    public boolean isConsumable() {
        return json.optBoolean("consumable");
    }

    public String getFreeTrialPeriod() {
        return json.optString("freeTrialPeriod");
    }

    public String getSubscriptionDurationMultiplier() {
        return json.optString("subscriptionDurationMultiplier");
    }

    public String getSubscriptionDurationUnit() {
        return json.optString("subscriptionDurationUnit");
    }

    public String getTieredSubscriptionYN() {
        return json.optString("tieredSubscriptionYN");
    }

    public String getTieredPrice() {
        return json.optString("tieredPrice");
    }

    public String getTieredPriceString() {
        return json.optString("tieredPriceString");
    }

    public String getTieredSubscriptionDurationMultiplier() {
        return json.optString("tieredSubscriptionDurationMultiplier");
    }

    public String getTieredSubscriptionDurationUnit() {
        return json.optString("tieredSubscriptionDurationUnit");
    }
}
