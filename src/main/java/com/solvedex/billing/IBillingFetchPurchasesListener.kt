/*
 * Tells the caller whether a fetch of purchases succeeded, or why it failed.
 */
package com.solvedex.billing

interface IBillingFetchPurchasesListener {
    fun OnFetchPurchasesSucceeded()
    fun OnFetchPurchasesFailed(responseCode: Int, message: String)
}
