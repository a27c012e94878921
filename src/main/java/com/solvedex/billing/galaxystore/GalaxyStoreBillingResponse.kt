package com.solvedex.billing.galaxystore

import com.solvedex.billing.BillingFetchError
import com.solvedex.billing.BillingInitializeError
import com.solvedex.billing.BillingPurchaseError

/**
 * Samsung IAP's error codes: 1 payment cancelled, -1000 initialization failed, -1001 Galaxy Store
 * missing or too old, -1002 common error, -1003 already purchased, -1005 no such product, -1008
 * network not available. Unlisted codes become UnknownFailed or Unknown.
 */
internal fun toInitializeErrorFromGalaxyStore(code: Int) = when (code) {
    -1000, -1001 -> BillingInitializeError.Unavailable
    -1008 -> BillingInitializeError.ServiceUnavailable
    -1002 -> BillingInitializeError.StoreInternalError
    else -> BillingInitializeError.UnknownFailed
}

internal fun toFetchErrorFromGalaxyStore(code: Int) = when (code) {
    -1000, -1001 -> BillingFetchError.Unavailable
    -1008 -> BillingFetchError.ServiceUnavailable
    -1002 -> BillingFetchError.StoreInternalError
    else -> BillingFetchError.UnknownFailed
}

internal fun toPurchaseErrorFromGalaxyStore(code: Int) = when (code) {
    1 -> BillingPurchaseError.UserCancelled
    -1000, -1001, -1008 -> BillingPurchaseError.Unavailable
    -1002 -> BillingPurchaseError.StoreInternalError
    -1003 -> BillingPurchaseError.ExistingPurchasePending
    -1005 -> BillingPurchaseError.ProductUnavailable
    else -> BillingPurchaseError.Unknown
}
