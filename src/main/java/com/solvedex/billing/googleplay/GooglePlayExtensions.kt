/*
 * Converts between Play Billing types and the library's own purchase, product and product-type
 * models. A product's type is not read from Play; it comes from the caller's configuration, keyed
 * by product id.
 */
package com.solvedex.billing.googleplay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.solvedex.billing.IProduct
import com.solvedex.billing.IPurchase
import com.solvedex.billing.ProductConfiguration
import com.solvedex.billing.ProductType

internal fun Purchase.toInternalPurchase(): IPurchase = GooglePlayPurchase(this)

internal fun ProductDetails.toInternalProduct(
    productType: ProductType,
): IProduct = GooglePlayProduct(this, productType.productTypeInteger)

internal fun List<ProductDetails>.toInternalProducts(
    productConfigurations: Map<String, ProductConfiguration>,
): List<IProduct> {
    return map {
        // Ids missing from the configuration map become ProductType.None instead of failing the
        // conversion.
        val productType = productConfigurations[it.productId]?.productType ?: ProductType.None
        it.toInternalProduct(productType)
    }
}

/**
 * None and every other type fall to INAPP, so only Subscription maps to SUBS.
 */
internal fun ProductType.toGooglePlayProductType(): String {
    return when (this) {
        ProductType.Consumable, ProductType.NonConsumable -> BillingClient.ProductType.INAPP
        ProductType.Subscription -> BillingClient.ProductType.SUBS
        else -> BillingClient.ProductType.INAPP
    }
}

/**
 * Returns an empty string when the purchase lists no products, and ignores every id after the
 * first.
 */
internal fun Purchase.firstProductId() = this.products.firstOrNull().orEmpty()
