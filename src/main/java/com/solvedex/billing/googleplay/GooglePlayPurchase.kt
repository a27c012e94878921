/*
 * Adapts a Play Billing Purchase to the library's IPurchase interface by reading its fields once,
 * at construction. When the purchase has no order id, the transaction id is a SHA-256 hex digest
 * of the purchase token instead.
 */
package com.solvedex.billing.googleplay

import com.android.billingclient.api.Purchase
import com.solvedex.billing.IPurchase
import com.solvedex.core.util.Logger
import java.security.MessageDigest

data class GooglePlayPurchase(private val purchase: Purchase) : IPurchase {

    override val productIds: List<String> = purchase.products

    /**
     * For example, the 32-byte SHA-256 digest becomes a 64-character lowercase hex string.
     */
    override val transactionId: String =
        purchase.orderId ?: purchase.purchaseToken.changePurchaseTokenToSHA256()

    override val purchaseToken: String = purchase.purchaseToken

    /**
     * receipt and payload both carry the same original JSON.
     */
    override val receipt: String = purchase.originalJson

    override val signature: String = purchase.signature
    override val payload: String = purchase.originalJson
    override val isAcknowledged: Boolean = purchase.isAcknowledged
    override val purchaseTime: Long? = purchase.purchaseTime

    /**
     * This field is not part of IPurchase, so callers need the concrete type to read the raw
     * purchase state.
     */
    val purchaseState: Int = purchase.purchaseState

    private fun String.changePurchaseTokenToSHA256(): String {
        return try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            val hashBytes = messageDigest.digest(toByteArray())
            val hashString = StringBuilder()

            for (byte in hashBytes) {
                // Each byte becomes two hex digits. A negative byte such as -1 prints as ff,
                // because Formatter treats Byte values as unsigned for %x.
                val hex = String.format("%02x", byte)
                hashString.append(hex)
            }
            hashString.toString()
        } catch (e: Exception) {
            Logger.e("Error occurred while hashing purchaseToken: ${e.message}")
            // On any exception the unhashed token is returned, so transactionId always holds a
            // string.
            this
        }
    }
}
