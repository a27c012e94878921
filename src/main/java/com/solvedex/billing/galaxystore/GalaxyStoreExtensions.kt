package com.solvedex.billing.galaxystore

import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo
import com.solvedex.billing.IPurchase

internal fun ProductVo.toInternalProduct(): GalaxyStoreProduct = GalaxyStoreProduct(this)

/**
 * Galaxy Store has no acknowledgement: a purchase that is not consumable is final, so it counts as
 * acknowledged; a consumable one waits for finishPurchase to consume it.
 */
internal fun PurchaseVo.toInternalPurchase(isConsumable: Boolean): IPurchase =
    GalaxyStorePurchase(this, !isConsumable)

internal fun OwnedProductVo.toInternalPurchase(isConsumable: Boolean): IPurchase =
    GalaxyStorePurchase(this, !isConsumable)
