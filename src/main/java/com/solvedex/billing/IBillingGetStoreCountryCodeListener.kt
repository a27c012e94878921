/*
 * Receives the store country code, or a failure code and message.
 */
package com.solvedex.billing

interface IBillingGetStoreCountryCodeListener {
    fun OnGetStoreCountryCodeSucceeded(storeCountryCode: String)
    fun OnGetStoreCountryCodeFailed(responseCode: Int, message: String)
}
