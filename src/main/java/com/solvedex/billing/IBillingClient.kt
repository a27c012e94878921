/*
 * Store-neutral billing contract implemented per store and driven through the Billing object.
 * Query methods return nothing, so their results must arrive through listeners.
 */
package com.solvedex.billing

import android.app.Activity

interface IBillingClient {
    fun isAvailable(): Boolean

    fun initialize(
        activity: Activity, listener: IBillingListener,
        productConfigurations: List<ProductConfiguration>
    )

    /**
     * offerToken and extraData default to empty for stores that do not use them.
     */
    fun startPurchase(
        activity: Activity,
        productId: String,
        offerToken: String = "",
        extraData: String = ""
    ) : Boolean

    fun finishPurchase(orderId: String): Boolean
    fun queryProducts(productConfigurations: List<ProductConfiguration>)
    fun queryPurchases()
    fun clearAndFetchPurchases(fetchListener: IBillingFetchPurchasesListener)
    fun getStoreCode() : String?
    fun getStoreCountryCode(listener: IBillingGetStoreCountryCodeListener)
}
