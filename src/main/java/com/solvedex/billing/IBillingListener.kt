package com.solvedex.billing

/**
 * The game's delegate for Billing: each store client reports initialize, product queries and
 * purchases through it. Error codes are the code values of BillingInitializeError,
 * BillingFetchError and BillingPurchaseError.
 */
interface IBillingListener {
    fun OnInitializeSucceeded(products: List<IProduct>)
    fun OnInitializeFailed(responseCode: Int, message: String)
    fun OnFetchProductsSucceeded(products: List<IProduct>)
    fun OnFetchProductsFailed(responseCode: Int, message: String)
    fun OnPurchaseSucceeded(purchase: IPurchase)
    fun OnPurchaseFailed(productId: String, responseCode: Int, message: String)
}
