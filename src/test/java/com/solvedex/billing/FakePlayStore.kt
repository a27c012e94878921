/*
 * Answers the Play Billing client's calls inside tests, always synchronously and on the caller's
 * thread, before each call returns. Product queries are built from the products map, and purchase
 * queries return a snapshot of owned. Consume and acknowledge add a line to calls, then reply with
 * whatever result answer holds at that moment. A test sets owned and answer before it drives the
 * code under test, then reads calls to see which tokens were consumed or acknowledged, and in what
 * order.
 */
package com.solvedex.billing

import android.app.Activity
import com.android.billingclient.api.*
import java.util.concurrent.LinkedBlockingQueue

/**
 * Shared OK result: product queries, purchase queries, the billing flow launch and connection
 * setup always report it, and answer starts as it.
 */
val billingOk: BillingResult = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

/**
 * A Play store of the tests' own: it knows products (id to "inapp" or "subs"), owns what a test puts
 * in owned, answers consume and acknowledge with answer and records them in calls.
 */
@Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
class FakePlayStore(
    private val products: Map<String, String> = mapOf("gem" to "inapp", "vip" to "inapp"),
    private var connected: Boolean = false,
) : BillingClient() {
    // Each purchase query reads a copy of this list, so a test may change it between queries
    // without touching a list already handed out.
    val owned = mutableListOf<Purchase>()
    // A blocking queue, so a test on another thread can take entries as they arrive; each entry is
    // the action and the token, for example "consume t1".
    val calls = LinkedBlockingQueue<String>()
    // Given to every consume and acknowledge listener; set it to an error result to make those
    // calls fail.
    var answer = billingOk

    // Builds a Purchase from its JSON form with a fixed signature; state goes in unquoted, as the
    // purchaseState number.
    fun purchase(orderId: String, productId: String, token: String, state: Int) = Purchase(
        """{"orderId":"$orderId","productId":"$productId","purchaseToken":"$token","purchaseState":$state}""", "sig"
    )

    // Made through the declared String constructor by reflection, which is made accessible first;
    // every product gets the same one-time offer, so a "subs" product has no subscription offers.
    private fun details(id: String, type: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"$id","type":"$type","title":"$id","name":"$id","description":"",
               "oneTimePurchaseOfferDetails":{"priceAmountMicros":990000,"priceCurrencyCode":"USD","formattedPrice":"$0.99"}}"""
        )

    // False until startConnection runs, unless the constructor was given true.
    override fun isReady() = connected
    // Ignores the products asked for in params and returns details for every known product.
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) =
        listener.onProductDetailsResponse(billingOk, products.map { (id, type) -> details(id, type) })
    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(billingOk, owned.toList())
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams) = billingOk
    // The call is recorded before the listener runs, so calls holds it even if the listener
    // throws.
    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        calls += "consume ${params.purchaseToken}"
        listener.onConsumeResponse(answer, params.purchaseToken)
    }
    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        calls += "acknowledge ${params.purchaseToken}"
        listener.onAcknowledgePurchaseResponse(answer)
    }
    // Setup finishes at once, and isReady turns true from here on.
    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        listener.onBillingSetupFinished(billingOk)
    }
    override fun endConnection() {}
    // Reports CONNECTED even before startConnection, unlike isReady.
    override fun getConnectionState() = ConnectionState.CONNECTED
    override fun isFeatureSupported(feature: String): BillingResult = TODO()
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener): BillingResult = TODO()
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener): BillingResult = TODO()
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener): BillingResult = TODO()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = TODO()
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = TODO()
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = TODO()
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = TODO()
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = TODO()
    override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = TODO()
    override fun queryPurchaseHistoryAsync(t: String, l: PurchaseHistoryResponseListener) = TODO()
    override fun queryPurchasesAsync(t: String, l: PurchasesResponseListener) = TODO()
    override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = TODO()
}
