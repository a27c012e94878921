// Stand-in for the ONE store IAP SDK (com.lanrania.sdk.iap), which no registry serves: only the
// members the SDK calls. There is no ONE store on this machine: the client never becomes ready,
// every request answers "service unavailable" (code 2), once and on the main thread; no product,
// no purchase, never a payment.
package com.lanrania.sdk.iap;

public class IapResult {
    private int responseCode;
    private String message = "";

    public IapResult() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == 0;
    }

    public static class Builder {
        private final IapResult result = new IapResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public Builder setMessage(String message) {
            result.message = message;
            return this;
        }

        public IapResult build() {
            return result;
        }
    }
}
