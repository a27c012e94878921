/*
 * Adapts Google Play's ProductDetails to IProduct. The id comes from the details, and the type
 * comes from the integer the caller passes.
 */
package com.solvedex.billing.googleplay

import com.android.billingclient.api.ProductDetails
import com.solvedex.billing.IProduct
import com.solvedex.billing.ProductType

/**
 * productTypeInteger is a ProductType.productTypeInteger; an unknown value gives ProductType.None.
 */
data class GooglePlayProduct(
    private val productDetails: ProductDetails,
    private val productTypeInteger: Int,
) : IProduct {
    override val productId: String = productDetails.productId
    /**
     * The type depends only on the integer, never on the details.
     */
    override val productType: ProductType = ProductType.fromInt(productTypeInteger)
}
