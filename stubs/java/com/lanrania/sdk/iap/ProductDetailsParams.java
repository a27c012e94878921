// Stand-in for the ONE store IAP SDK (com.lanrania.sdk.iap), which no registry serves: only the
// members the SDK calls. There is no ONE store on this machine: the client never becomes ready,
// every request answers "service unavailable" (code 2), once and on the main thread; no product,
// no purchase, never a payment.
package com.lanrania.sdk.iap;

import java.util.List;

public class ProductDetailsParams {
    private List<String> productIdList;
    private String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ProductDetailsParams params = new ProductDetailsParams();

        public Builder setProductIdList(List<String> productIdList) {
            params.productIdList = productIdList;
            return this;
        }

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        public ProductDetailsParams build() {
            return params;
        }
    }
}
