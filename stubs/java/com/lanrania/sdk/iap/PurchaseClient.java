// Stand-in for the ONE store IAP SDK (com.lanrania.sdk.iap), which no registry serves: only the
// members the SDK calls. There is no ONE store on this machine: the client never becomes ready,
// every request answers "service unavailable" (code 2), once and on the main thread; no product,
// no purchase, never a payment.
package com.lanrania.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class PurchaseClient {
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static final int SERVICE_UNAVAILABLE = 2;
    private static final String NO_STORE = "ONE store is not installed on this device";

    private PurchaseClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static IapResult unavailable() {
        return IapResult.newBuilder().setResponseCode(SERVICE_UNAVAILABLE).setMessage(NO_STORE).build();
    }

    /** Never ready: there is no store service to connect to. */
    public boolean isReady() {
        return false;
    }

    public void startConnection(PurchaseClientStateListener listener) {
        main().post(() -> listener.onSetupFinished(unavailable()));
    }

    public void endConnection() {
    }

    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        return unavailable();
    }

    public void launchLoginFlowAsync(Activity activity, IapResultListener listener) {
        main().post(() -> listener.onResponse(unavailable()));
    }

    public void launchUpdateOrInstallFlow(Activity activity, IapResultListener listener) {
        main().post(() -> listener.onResponse(unavailable()));
    }

    public void getStoreInfoAsync(StoreInfoListener listener) {
        main().post(() -> listener.onStoreInfoResponse(unavailable(), ""));
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, ProductDetailsListener listener) {
        main().post(() -> listener.onProductDetailsResponse(unavailable(), Collections.emptyList()));
    }

    public void queryPurchasesAsync(String productType, QueryPurchasesListener listener) {
        main().post(() -> listener.onPurchasesResponse(unavailable(), Collections.emptyList()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener listener) {
        main().post(() -> listener.onConsumeResponse(unavailable(), params.getPurchaseData()));
    }

    public void acknowledgeAsync(AcknowledgeParams params, AcknowledgeListener listener) {
        main().post(() -> listener.onAcknowledgeResponse(unavailable(), params.getPurchaseData()));
    }

    public static class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder setBase64PublicKey(String base64PublicKey) {
            return this;
        }

        public PurchaseClient build() {
            return new PurchaseClient();
        }
    }
}
