/*
 * Bridges the SDK's product details callback into a suspended coroutine. The callback refreshes
 * the client's cached product list and then resumes the continuation once, with the result and the
 * products.
 */
package com.solvedex.billing.onestore

import com.solvedex.core.util.Logger
import com.lanrania.sdk.iap.IapResult
import com.lanrania.sdk.iap.ProductDetail
import com.lanrania.sdk.iap.ProductDetailsListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * ProductDetails응답을 처리하는 리스너
 * 코루틴 적용
 */
internal class ProductDetailsResponseListener(
    private val continuation: Continuation<Pair<IapResult, List<ProductDetail>>>,
    private val client: OnestoreBillingClient
) : ProductDetailsListener {
    override fun onProductDetailsResponse(iapResult: IapResult, productDetails: List<ProductDetail>) {
        // Success only affects logging, so products are cached and returned even when the result
        // is not a success.
        if (iapResult.isSuccess) {
            Logger.d("queryProductDetailsAsync is okay ${productDetails.size}")
        }

        if (productDetails.isNotEmpty()) { // 일부라도 가져왔을 때 캐시를 갱신
            for (productDetail in productDetails) {
                val productId = productDetail.productId
                // The cached entry that client.getProductDetails returns for this id is removed
                // before the new list is added, so a refetched product does not sit in the cache
                // twice.
                val oldProductDetail = client.getProductDetails(productId)
                if (oldProductDetail != null) {
                    client._cachedProductDetails.remove(oldProductDetail)
                }
            }
            client._cachedProductDetails.addAll(productDetails)
            continuation.resume(Pair(iapResult, productDetails))
        } else {
            // An empty answer leaves the cache untouched.
            continuation.resume(Pair(iapResult, emptyList()))
        }
    }
}
