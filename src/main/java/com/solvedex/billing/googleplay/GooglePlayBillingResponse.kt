/*
 * Translates integer Play Billing response codes into the library's own categories and error
 * types. GooglePlayBillingResponse wraps one code and reports which retry group it belongs to. The
 * four Int extensions each map a failing code to the error type of one operation: initialize,
 * purchase, product fetch or store country lookup. Each extension is a separate when-table ending
 * in an else branch, so any unlisted or unknown code still gives that operation's unknown-failure
 * value. The same code can land in different groups for different operations, so each table has to
 * be edited on its own.
 */
package com.solvedex.billing.googleplay

import com.android.billingclient.api.BillingClient
import com.solvedex.billing.BillingFetchError
import com.solvedex.billing.BillingGetStoreCountryCodeError
import com.solvedex.billing.BillingInitializeError
import com.solvedex.billing.BillingPurchaseError

/**
 * Sorts a Play Billing response code into the groups the client's retry loops act on: OK, already
 * owned (handled like OK), worth a retry, not worth a retry, and failures of the request itself.
 */
internal data class GooglePlayBillingResponse(val code: Int) {
    /**
     * True only for the exact OK code; ITEM_ALREADY_OWNED is reported separately through
     * canFailGracefully.
     */
    fun isOk(): Boolean = code == BillingClient.BillingResponseCode.OK

    /**
     * This is a property rather than a function like its siblings; it is true for
     * ITEM_ALREADY_OWNED alone, a code that none of the three error sets below contains.
     */
    val canFailGracefully: Boolean
        get() = code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED

    /**
     * Builds a fresh set on each call and tests membership. This set and the two below share no
     * code, so any code answers true to at most one of the three error checks.
     */
    fun isRecoverableError(): Boolean = code in setOf(
        BillingClient.BillingResponseCode.ERROR,
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
        BillingClient.BillingResponseCode.NETWORK_ERROR,
    )

    fun isNonrecoverableError(): Boolean = code in setOf(
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
        BillingClient.BillingResponseCode.DEVELOPER_ERROR,
    )

    /**
     * SERVICE_TIMEOUT is in none of the three sets, so all three error checks return false for it,
     * as they do for OK.
     */
    fun isTerribleFailure(): Boolean = code in setOf(
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
        BillingClient.BillingResponseCode.USER_CANCELED,
    )
}

/**
 * OK is listed among the failures, so calling this on a success code returns UnknownFailed rather
 * than any success value.
 */
internal fun Int.toInitializeErrorFromGooglePlay(): BillingInitializeError {
    return when (this) {
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            -> BillingInitializeError.Unavailable

        BillingClient.BillingResponseCode.DEVELOPER_ERROR ->
            BillingInitializeError.DeveloperError

        BillingClient.BillingResponseCode.ERROR ->
            BillingInitializeError.StoreInternalError

        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingClient.BillingResponseCode.NETWORK_ERROR,
            -> BillingInitializeError.ServiceUnavailable

        // ITEM_ALREADY_OWNED is not listed here; it falls to the else branch and gets the same
        // UnknownFailed result.
        BillingClient.BillingResponseCode.SERVICE_TIMEOUT,
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
        BillingClient.BillingResponseCode.USER_CANCELED,
        BillingClient.BillingResponseCode.OK,
        -> BillingInitializeError.UnknownFailed

        else -> BillingInitializeError.UnknownFailed
    }
}

/**
 * This table differs from the other three: FEATURE_NOT_SUPPORTED maps to Unavailable rather than
 * ServiceUnavailable, and BILLING_UNAVAILABLE maps to PaymentDeclined rather than Unavailable.
 */
internal fun Int.toPurchaseErrorFromGooglePlay(): BillingPurchaseError {
    return when (this) {
        // Response failure
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingClient.BillingResponseCode.NETWORK_ERROR,
            -> BillingPurchaseError.Unavailable

        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> BillingPurchaseError.PaymentDeclined
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> BillingPurchaseError.ProductUnavailable
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> BillingPurchaseError.DeveloperError
        BillingClient.BillingResponseCode.ERROR -> BillingPurchaseError.StoreInternalError

        // UserCancel
        BillingClient.BillingResponseCode.USER_CANCELED -> BillingPurchaseError.UserCancelled

        //Subpurchase
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> BillingPurchaseError.ExistingPurchasePending
        // Pending purchase
        14 -> BillingPurchaseError.PurchasePendingState
        // ITEM_ALREADY_OWNED gets a result of its own above only in this table; the other three
        // send it to their unknown-failure value.
        BillingClient.BillingResponseCode.SERVICE_TIMEOUT,
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
        BillingClient.BillingResponseCode.OK,
        -> BillingPurchaseError.Unknown

        else -> BillingPurchaseError.Unknown
    }
}

/**
 * Groups codes exactly as the country-code table below does and differs only in the returned type.
 * It also matches the initialize table, except that ITEM_ALREADY_OWNED is listed explicitly here.
 */
internal fun Int.toFetchErrorFromGooglePlay(): BillingFetchError {
    return when (this) {
        // Global
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            -> BillingFetchError.Unavailable

        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> BillingFetchError.DeveloperError
        BillingClient.BillingResponseCode.ERROR
            -> BillingFetchError.StoreInternalError

        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
        BillingClient.BillingResponseCode.NETWORK_ERROR,
            -> BillingFetchError.ServiceUnavailable

        BillingClient.BillingResponseCode.SERVICE_TIMEOUT,
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
        BillingClient.BillingResponseCode.OK,
        BillingClient.BillingResponseCode.USER_CANCELED,
        -> BillingFetchError.UnknownFailed

        else -> BillingFetchError.UnknownFailed
    }
}

/**
 * For example, NETWORK_ERROR yields ServiceUnavailable, while SERVICE_TIMEOUT and USER_CANCELED
 * both yield UnknownFailed.
 */
internal fun Int.toGetStoreCountryCodeErrorFromGooglePlay(): BillingGetStoreCountryCodeError {
    return when (this) {
        // Global
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            -> BillingGetStoreCountryCodeError.Unavailable

        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> BillingGetStoreCountryCodeError.DeveloperError
        BillingClient.BillingResponseCode.ERROR
            -> BillingGetStoreCountryCodeError.StoreInternalError

        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
        BillingClient.BillingResponseCode.NETWORK_ERROR,
            -> BillingGetStoreCountryCodeError.ServiceUnavailable

        BillingClient.BillingResponseCode.SERVICE_TIMEOUT,
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
        BillingClient.BillingResponseCode.OK,
        BillingClient.BillingResponseCode.USER_CANCELED,
        -> BillingGetStoreCountryCodeError.UnknownFailed
        else -> BillingGetStoreCountryCodeError.UnknownFailed
    }
}
