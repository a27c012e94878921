package com.solvedex.billing

/**
 * Codes in the scheme of BillingGetStoreCountryCodeError, the same numbers as
 * BillingInitializeError for the same names.
 */
enum class BillingFetchError(val code: Int) {
    Unavailable(0),
    ServiceUnavailable(1),
    UnknownFailed(3),
    StoreInternalError(10),
    DeveloperError(11),
    OnestoreNeedLogin(12),
    AppNotKnown(13);
}
