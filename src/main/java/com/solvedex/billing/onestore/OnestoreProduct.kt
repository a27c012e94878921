/*
 * Adapts the store's ProductDetail to IProduct inside this module only. The id comes from the
 * detail, and the type comes from the caller's integer.
 */
package com.solvedex.billing.onestore

import com.lanrania.sdk.iap.ProductDetail
import com.solvedex.billing.IProduct
import com.solvedex.billing.ProductType

/**
 * productTypeInteger is a ProductType.productTypeInteger; an unknown value gives ProductType.None.
 */
internal data class OnestoreProduct(
    private val productDetail: ProductDetail,
    private val productTypeInteger: Int,
) : IProduct {
    override val productId: String = productDetail.productId
    /**
     * Both values are read once, when the object is built.
     */
    override val productType: ProductType = ProductType.fromInt(productTypeInteger)
}
