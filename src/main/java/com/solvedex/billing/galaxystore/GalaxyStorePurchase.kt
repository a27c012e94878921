/*
 * Converts Samsung IAP purchase records (PurchaseVo or OwnedProductVo) into the shared IPurchase
 * form. Both secondary constructors map the same way. The item id becomes a one-item product list,
 * and the payment id becomes the transaction id. The purchase id is used as the token and is also
 * wrapped in a Receipt that Gson serializes as the receipt. The raw JSON becomes the payload. The
 * companion's date parser supplies purchaseTime.
 */
package com.solvedex.billing.galaxystore

import com.solvedex.billing.IPurchase
import com.google.gson.GsonBuilder
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

data class GalaxyStorePurchase(
    override val productIds: List<String>,
    override val transactionId: String,
    override val purchaseToken: String,
    override val receipt: String,
    override val signature: String,
    override val payload: String,
    override val isAcknowledged: Boolean,
    override val purchaseTime: Long? = null,
) : IPurchase {
    companion object {
        /**
         * Reads the date as "yyyy-MM-dd HH:mm:ss" in UTC and returns epoch milliseconds, so
         * "1970-01-01 00:00:01" gives 1000. Null or blank input returns null. Any parse exception
         * is caught and also returns null, so a bad date leaves purchaseTime null instead of
         * failing construction.
         */
        private fun parsePurchaseDate(dateString: String?): Long? {
            return try {
                if (dateString.isNullOrBlank()) return null
                // Format: "yyyy-MM-dd HH:mm:ss" in UTC
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                    // Without UTC, the same string would map to a different instant depending on
                    // the device's default time zone.
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                dateFormat.parse(dateString)?.time
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Signature is always empty here, and one purchaseId fills both purchaseToken and the receipt
     * content.
     */
    constructor(purchase: PurchaseVo, isAcknowledged: Boolean) : this(
        productIds = listOf(purchase.itemId),
        transactionId = purchase.paymentId,
        purchaseToken = purchase.purchaseId,
        receipt = GsonBuilder().create().toJson(Receipt(purchase.purchaseId)),
        signature = "",
        payload = purchase.jsonString,
        isAcknowledged = isAcknowledged,
        purchaseTime = parsePurchaseDate(purchase.purchaseDate),
    )

    /**
     * Mirrors the PurchaseVo constructor field for field, so equal source values give equal
     * data-class instances.
     */
    constructor(purchase: OwnedProductVo, isAcknowledged: Boolean) : this(
        productIds = listOf(purchase.itemId),
        transactionId = purchase.paymentId,
        purchaseToken = purchase.purchaseId,
        receipt = GsonBuilder().create().toJson(Receipt(purchase.purchaseId)),
        signature = "",
        payload = purchase.jsonString,
        isAcknowledged = isAcknowledged,
        purchaseTime = parsePurchaseDate(purchase.purchaseDate),
    )
}
