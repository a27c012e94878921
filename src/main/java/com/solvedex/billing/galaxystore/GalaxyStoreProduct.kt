package com.solvedex.billing.galaxystore

import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.solvedex.billing.IProduct
import com.solvedex.billing.ProductType

/**
 * Galaxy Store marks each product consumable or not; the client consumes only Consumable ones.
 */
data class GalaxyStoreProduct(
    private val product: ProductVo,
) : IProduct {
    override val productId: String = product.itemId
    override val productType: ProductType =
        if (product.isConsumable) ProductType.Consumable else ProductType.NonConsumable
}
