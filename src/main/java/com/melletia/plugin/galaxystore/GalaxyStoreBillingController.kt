/*
 * Wraps one Samsung IapHelper, obtained from the given context, and forwards mode changes, product
 * lookups, owned-list queries, payments and consumes to it. Each result reaches only the listener
 * the caller passes in. After disposeIap clears the helper, every forwarding method does nothing
 * and isAvailable reports false.
 */
package com.melletia.plugin.galaxystore

import android.content.Context
import com.samsung.android.sdk.iap.lib.constants.HelperDefine
import com.samsung.android.sdk.iap.lib.helper.IapHelper
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener

class GalaxyStoreBillingController(context: Context) {
    /**
     * Becomes null only through disposeIap. Each method checks it first, so calls made after
     * disposal send no request and never reach their listener.
     */
    private var purchaseClient: IapHelper? = null
    /**
     * Set true at construction and false by disposeIap. isAvailable reads purchaseClient rather
     * than this flag.
     */
    private var mAvaliable: Boolean

    init {
        purchaseClient = IapHelper.getInstance(context)
        mAvaliable = true
    }

    fun setOperationMode(mode: HelperDefine.OperationMode) {
        if (purchaseClient != null) {
            purchaseClient!!.setOperationMode(mode)
        }
    }

    fun disposeIap() {
        purchaseClient = null
        mAvaliable = false
    }

    fun getProductDetails(productIds: String, listener: OnGetProductsDetailsListener) {
        if (purchaseClient != null) {
            purchaseClient!!.getProductsDetails(productIds, listener)
        }
    }

    fun getOwnedList(productType: String, listener: OnGetOwnedListListener) {
        if (purchaseClient != null) {
            purchaseClient!!.getOwnedList(productType, listener)
        }
    }

    fun requestProduct(productId: String, developerPayload: String, listener: OnPaymentListener) {
        if (purchaseClient != null) {
            purchaseClient!!.startPayment(productId, developerPayload, listener)
        }
    }

    fun consumeProduct(purchaseId: String, listener: OnConsumePurchasedItemsListener) {
        if (purchaseClient != null) {
            purchaseClient!!.consumePurchasedItems(purchaseId, listener)
        }
    }

    fun isAvailable(): Boolean {
        // Reflects only whether disposeIap has run, not any store or network state.
        return purchaseClient != null
    }
}
