package com.solvedex.billing

/**
 * Codes in the scheme of BillingGetStoreCountryCodeError: the errors every call shares keep its
 * numbers, the ones of this call take the free numbers.
 */
enum class BillingInitializeError(val code: Int) {
    Unavailable(0),
    ServiceUnavailable(1),
    AlreadyInitialized(2),
    UnknownFailed(3),
    StoreInternalError(10),
    DeveloperError(11),
    OnestoreNeedLogin(12),
    AppNotKnown(13),
    Timeout(14);
}
