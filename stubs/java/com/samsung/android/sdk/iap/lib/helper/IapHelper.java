// Stand-in for Samsung In-App Purchase (com.samsung.android.sdk.iap.lib), which no registry serves:
// only the members the SDK calls. There is no Galaxy Store on this machine: every request answers
// error -1001 (Galaxy Store missing), once and on the main thread; no product, no purchase, never
// a payment, in every operation mode.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.constants.HelperDefine;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;

public class IapHelper {
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static final int NO_STORE = -1001;
    private static final String NO_STORE_MESSAGE = "Galaxy Store is not installed on this device";
    private static IapHelper instance;

    private HelperDefine.OperationMode operationMode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;

    private IapHelper() {
    }

    public static synchronized IapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IapHelper();
        }
        return instance;
    }

    private static ErrorVo noStore() {
        ErrorVo error = new ErrorVo();
        error.setError(NO_STORE, NO_STORE_MESSAGE);
        return error;
    }

    /** Kept, but no mode reaches a store: test mode grants nothing here either. */
    public void setOperationMode(HelperDefine.OperationMode mode) {
        operationMode = mode;
    }

    public void getProductsDetails(String productIds, OnGetProductsDetailsListener listener) {
        main().post(() -> listener.onGetProducts(noStore(), new ArrayList<>()));
    }

    public void getOwnedList(String productType, OnGetOwnedListListener listener) {
        main().post(() -> listener.onGetOwnedProducts(noStore(), new ArrayList<>()));
    }

    /** Returns false: no payment screen can start without the store. */
    public boolean startPayment(String itemId, String passThroughParam, OnPaymentListener listener) {
        main().post(() -> listener.onPayment(noStore(), new PurchaseVo("{}")));
        return false;
    }

    public boolean consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        main().post(() -> listener.onConsumePurchasedItems(noStore(), new ArrayList<>()));
        return false;
    }
}
