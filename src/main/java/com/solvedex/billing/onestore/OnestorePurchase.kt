/*
 * Wraps a ONE store PurchaseData as an IPurchase by reading each of its fields once, when the
 * wrapper is constructed.
 */
package com.solvedex.billing.onestore

import com.solvedex.billing.IPurchase
import com.lanrania.sdk.iap.PurchaseData

internal data class OnestorePurchase(private val purchase: PurchaseData) : IPurchase {
    /**
     * This always holds exactly one id.
     */
    override val productIds: List<String> = listOf(purchase.productId)
    override val transactionId: String = purchase.orderId
    override val purchaseToken: String = purchase.purchaseToken
    override val receipt: String = purchase.originalJson

    override val signature: String = purchase.signature
    /**
     * The receipt and the payload both carry the same originalJson text.
     */
    override val payload: String = purchase.originalJson

    override val isAcknowledged: Boolean = purchase.isAcknowledged
    override val purchaseTime: Long? = purchase.purchaseTime
}
