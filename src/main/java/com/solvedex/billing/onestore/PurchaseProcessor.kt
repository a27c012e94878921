/*
 * Takes a batch of store purchases and keeps only the new, usable ones. It adds those to the
 * client's purchase cache and then reports each one to the client's listener.
 */
package com.solvedex.billing.onestore

import com.solvedex.core.util.Logger
import com.lanrania.sdk.iap.PurchaseData

internal class PurchaseProcessor(private val purchasesList: List<PurchaseData>, private val client: OnestoreBillingClient) {

    fun process() {
        val purchases = purchasesList.toMutableList()

        // A purchase passes only with a non-empty orderId, a product the client accepts, and an
        // orderId not yet seen. The empty check is what keeps orderId!! from throwing.
        val availablePurchases = purchases
            .filter { !it.orderId.isNullOrEmpty() && client.isAvailableProduct(it.productId) && !client.isExistPurchase(it.orderId!!) }
            .toMutableList()

        // Caching happens before any listener call, so the same purchases in a later batch are
        // filtered out.
        client._cachedPurchases += availablePurchases

        Logger.d("processPurchases: latestPurchases ${client._cachedPurchases.size} newPurchases ${availablePurchases.size}")

        availablePurchases.map { purchase -> purchase.toInternalPurchase() }
            .forEach {
                Logger.d("processPurchases: ProductID : ${it.productIds.first()}")

                // With no listener set, purchases are still cached but no one is notified.
                client._listener?.OnPurchaseSucceeded(it)
            }
    }
}
