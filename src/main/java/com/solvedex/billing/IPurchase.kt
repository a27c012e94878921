package com.solvedex.billing

/**
 * A store purchase as the store clients report it to the game. transactionId is what
 * Billing.finishPurchase takes.
 */
interface IPurchase {
    val productIds: List<String>
    val transactionId: String
    val purchaseToken: String
    val receipt: String
    val signature: String
    val payload: String
    val isAcknowledged: Boolean
    val purchaseTime: Long?
}
