/*
 * Receives the asynchronous product-details callback, refreshes the client's product cache on
 * success and resumes a waiting coroutine with the result. Each instance wraps one continuation.
 * The response is passed back whether or not it succeeded, so the caller must inspect the code
 * itself.
 */
package com.solvedex.billing.googleplay

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.solvedex.core.util.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ProductDetailsListener(
    private val client: GooglePlayBillingClient,
    private val continuation: Continuation<Pair<BillingResult, List<ProductDetails>>>,
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        queriedProductDetails: QueryProductDetailsResult
    ) {
        val googlePlayBillingResponse = GooglePlayBillingResponse(billingResult.responseCode)
        val productDetailsList = queriedProductDetails.productDetailsList
        if (googlePlayBillingResponse.isOk()) {
            Logger.d("queryProductDetailsAsync is okay ${productDetailsList.size}")
            // Replace stale cached entries with the freshly queried details
            productDetailsList.forEach { productDetails ->
                client.getProductDetails(productDetails.productId)?.let {
                    // Runs for each queried id before the append below, so any earlier entry that
                    // getProductDetails finds for that id is dropped rather than left beside the
                    // new one.
                    client._cachedProductDetails -= it
                }
            }
            // The cache is only extended on OK; failed responses leave it untouched.
            client._cachedProductDetails += productDetailsList
        }
        // Reached on every response, success or not, so the suspended caller is resumed once per
        // callback.
        continuation.resume(billingResult to productDetailsList)
    }
}
