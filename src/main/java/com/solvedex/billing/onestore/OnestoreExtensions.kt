/*
 * Converts ONE store SDK product and purchase objects into the client's IProduct and IPurchase
 * wrappers, and maps the client's product types onto the store's type strings.
 */
package com.solvedex.billing.onestore

import com.solvedex.billing.IProduct
import com.solvedex.billing.IPurchase
import com.solvedex.billing.ProductConfiguration
import com.solvedex.billing.ProductType
import com.lanrania.sdk.iap.ProductDetail
import com.lanrania.sdk.iap.PurchaseData

internal fun PurchaseData.toInternalPurchase(): IPurchase =
    OnestorePurchase(this)

internal fun ProductDetail.toInternalProduct(productType: ProductType): IProduct =
    OnestoreProduct(this, productType.productTypeInteger)

/**
 * Each product takes its type from the configuration keyed by its productId. An id missing from
 * the map gets ProductType.None, and the output keeps the input order and size.
 */
internal fun List<ProductDetail>.toInternalProducts(productConfigurations: Map<String, ProductConfiguration>): List<IProduct> {
    return map { productDetail ->
        val productConfiguration = productConfigurations[productDetail.productId]
        val productType = productConfiguration?.productType ?: ProductType.None

        productDetail.toInternalProduct(productType)
    }
}

/**
 * Consumable, NonConsumable and every other type share "inapp", and only Subscription differs.
 */
internal fun ProductType.toOnestoreProductType(): String = when (this) {
    ProductType.Consumable -> "inapp"
    ProductType.NonConsumable -> "inapp"
    ProductType.Subscription -> "subscription"
    else -> "inapp"
}
