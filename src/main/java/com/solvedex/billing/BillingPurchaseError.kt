package com.solvedex.billing

/**
 * Codes in the scheme of BillingGetStoreCountryCodeError: Unknown takes UnknownFailed's 3.
 */
enum class BillingPurchaseError(val code: Int) {
    Unavailable(0),
    UserCancelled(1),
    PaymentDeclined(2),
    Unknown(3),
    StoreInternalError(10),
    DeveloperError(11),
    ProductUnavailable(12),
    ExistingPurchasePending(13),
    PurchasePendingState(14),
    SignatureInvalid(15),
    StoreTimeout(16);
}
