/*
 * Error codes passed to the store country code failure callback.
 */
package com.solvedex.billing

enum class BillingGetStoreCountryCodeError(val code: Int) {
    Unavailable(0),
    ServiceUnavailable(1),
    CannotUseOnThisStore(2),
    UnknownFailed(3),
    StoreInternalError(10),
    DeveloperError(11);
}
