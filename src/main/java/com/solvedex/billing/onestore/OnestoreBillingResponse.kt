/*
 * Turns integer ONE store response codes into the client's own error types:
 * OnestoreBillingResponse groups a code through boolean checks, and three extension functions map
 * a code to a purchase, fetch or initialize error. The groups overlap, since 10 and 11 each set
 * their own flag and also count as non-recoverable. Codes that are not listed fall to Unknown or
 * UnknownFailed.
 */
package com.solvedex.billing.onestore

import com.solvedex.billing.BillingFetchError
import com.solvedex.billing.BillingInitializeError
import com.solvedex.billing.BillingPurchaseError

/**
 * Sorts a ONE store response code into the groups the client acts on, after the groups of the
 * mappers below: OK, already owned (handled like OK), sign-in or store install needed, worth a
 * retry, not worth a retry, and failures of the request itself.
 */
internal data class OnestoreBillingResponse(val code: Int) {
    /**
     * Only 0 counts as success, so every other code, listed or not, gives false here.
     */
    val isOk: Boolean
        get() = code == 0
    val canFailGracefully: Boolean
        get() = code == 7
    val neededLogin: Boolean
        get() = code == 10
    val neededInstallOrUpdate: Boolean
        get() = code == 11
    /**
     * A code absent from every set, such as 6, makes all of these flags false.
     */
    val isRecoverableError: Boolean
        get() = code in setOf(1007, 1009, 99999)
    val isNonrecoverableError: Boolean
        get() = code in setOf(2, 3, 5, 10, 11, 13, 14, 1003, 1005, 1008, 1010)
    val isTerribleFailure: Boolean
        get() = code in setOf(1, 4, 9, 12, 1002)
}

/**
 * Code 1009 is recoverable above and maps to StoreTimeout here, but 1007, also recoverable, maps
 * to Unavailable, so the error type alone does not show whether a retry is worthwhile.
 */
internal fun Int.toPurchaseErrorFromOnestore() = when(this) {
    1,
    -> BillingPurchaseError.UserCancelled

    2,
    3,
    11,
    13,
    1007,
    1008,
    1010,
    -> BillingPurchaseError.Unavailable

    1002,
    -> BillingPurchaseError.SignatureInvalid

    4,
    -> BillingPurchaseError.ProductUnavailable

    5,
    14,
    1003,
    1005,
    -> BillingPurchaseError.DeveloperError

    99999,
    -> BillingPurchaseError.StoreInternalError

    9,
    12,
    -> BillingPurchaseError.PaymentDeclined

    7,
    -> BillingPurchaseError.ExistingPurchasePending

    1009,
    -> BillingPurchaseError.StoreTimeout

    else -> BillingPurchaseError.Unknown
}

/**
 * This mapper and the initialize one share the same groups, except that 1009 has no case here and
 * so ends as UnknownFailed.
 */
internal fun Int.toFetchErrorFromOnestore() = when(this) {
    5,
    1003,
    -> BillingFetchError.DeveloperError

    // Code 10 is the only one mapped to OnestoreNeedLogin, while 11, which sets
    // neededInstallOrUpdate, maps to ServiceUnavailable.
    10,
    -> BillingFetchError.OnestoreNeedLogin

    12,
    1005,
    -> BillingFetchError.AppNotKnown

    2,
    11,
    13,
    1007,
    1008,
    1010,
    -> BillingFetchError.ServiceUnavailable

    99999,
    -> BillingFetchError.StoreInternalError

    else -> BillingFetchError.UnknownFailed
}

internal fun Int.toInitializeErrorFromOnestore() = when(this) {
    5,
    1003,
    -> BillingInitializeError.DeveloperError

    10,
        -> BillingInitializeError.OnestoreNeedLogin

    12,
    1005,
        -> BillingInitializeError.AppNotKnown

    2,
    11,
    13,
    1007,
    1008,
    1010,
        -> BillingInitializeError.ServiceUnavailable

    99999,
        -> BillingInitializeError.StoreInternalError

    // Only during initialize does 1009 get its own Timeout result.
    1009,
        -> BillingInitializeError.Timeout

    else -> BillingInitializeError.UnknownFailed
}
