/*
 * Receives billing results for the game and prints each one through GameActivity's say. Product
 * lists are cut down to their product ids, a purchase prints its product ids and transaction id,
 * and each failure prints its response code and message. As a Kotlin object it is a single
 * instance, the one GameActivity passes to Billing.initialize.
 */
package com.example.game

import com.example.game.GameActivity.Companion.say
import com.solvedex.billing.IBillingListener
import com.solvedex.billing.IProduct
import com.solvedex.billing.IPurchase

/** The game's billing delegate: prints what Billing reports. */
object GameBilling : IBillingListener {
    override fun OnInitializeSucceeded(products: List<IProduct>) = say("Billing.OnInitializeSucceeded: ${products.map { it.productId }}")
    override fun OnInitializeFailed(responseCode: Int, message: String) = say("Billing.OnInitializeFailed: $responseCode $message")
    override fun OnFetchProductsSucceeded(products: List<IProduct>) = say("Billing.OnFetchProductsSucceeded: ${products.map { it.productId }}")
    override fun OnFetchProductsFailed(responseCode: Int, message: String) = say("Billing.OnFetchProductsFailed: $responseCode $message")
    override fun OnPurchaseSucceeded(purchase: IPurchase) = say("Billing.OnPurchaseSucceeded: ${purchase.productIds} ${purchase.transactionId}")
    override fun OnPurchaseFailed(productId: String, responseCode: Int, message: String) = say("Billing.OnPurchaseFailed: $productId $responseCode $message")
}
