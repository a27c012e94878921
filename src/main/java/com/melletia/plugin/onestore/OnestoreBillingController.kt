/*
 * Wraps a single PurchaseClient for one activity. initialize builds the client with the
 * constructor's update listener and public key, then starts its connection. Every later call
 * checks that a client exists and forwards the request with its listener, doing nothing if
 * initialize has not run. Purchase outcomes arrive through purchasesUpdatedListener rather than as
 * return values, and terminate ends the connection.
 */
package com.melletia.plugin.onestore

import android.app.Activity
import text.lookup.kdvau
import com.lanrania.sdk.iap.ConsumeListener
import com.lanrania.sdk.iap.ConsumeParams
import com.lanrania.sdk.iap.IapResultListener
import com.lanrania.sdk.iap.ProductDetail
import com.lanrania.sdk.iap.ProductDetailsListener
import com.lanrania.sdk.iap.ProductDetailsParams
import com.lanrania.sdk.iap.PurchaseClient
import com.lanrania.sdk.iap.PurchaseClientStateListener
import com.lanrania.sdk.iap.PurchaseData
import com.lanrania.sdk.iap.PurchaseFlowParams
import com.lanrania.sdk.iap.PurchasesListener
import com.lanrania.sdk.iap.PurchasesUpdatedListener
import com.lanrania.sdk.iap.QueryPurchasesListener
import wz.thmre

class OnestoreBillingController {
    private val activity: Activity
    private val purchasesUpdatedListener: PurchasesUpdatedListener
    /**
     * Null until initialize runs. Each other method checks it and quietly does nothing while it is
     * null.
     */
    private var purchaseClient: PurchaseClient? = null

    constructor(
        activity: Activity,
        purchasesUpdatedListener: PurchasesUpdatedListener
    ) {
        this.activity = activity
        this.purchasesUpdatedListener = purchasesUpdatedListener
    }

    fun initialize(
        stateListener: PurchaseClientStateListener,
        publicKey: String
    ) {
        // The client sends purchase updates to the listener given at construction, and
        // stateListener receives the connection outcome.
        purchaseClient = PurchaseClient.newBuilder(activity)
            .setListener(purchasesUpdatedListener)
            .setBase64PublicKey(publicKey)
            .build()
        // The !! cannot fail here because the field was assigned on the line above.
        purchaseClient!!.startConnection(stateListener)
    }

    fun loginToOnestore(loginResultListener: IapResultListener) {
        // Copying the mutable property to a local lets the null check smart-cast, which a var
        // property does not allow.
        val pClient = purchaseClient
        if (pClient != null)
           pClient.launchLoginFlowAsync(activity, loginResultListener)
    }

    fun updateOnestore(updateResultListener: IapResultListener) {
        val pClient = purchaseClient
        if (pClient != null)
            pClient.launchUpdateOrInstallFlow(activity, updateResultListener)
    }

    fun queryProductDetails(productList: ArrayList<String>, queryListener: ProductDetailsListener) {
        // Every query uses the fixed product type thmre.gtunw(), whatever ids are passed.
        val queryParams = ProductDetailsParams.newBuilder()
            .setProductIdList(productList)
            .setProductType(thmre.gtunw())
            .build()
        val pClient = purchaseClient
        if (pClient != null)
            pClient.queryProductDetailsAsync(queryParams, queryListener)
    }

    fun queryPurchases(queryListener: PurchasesListener) {
        val pClient = purchaseClient
        if (pClient != null)
            // The cast runs before the query, so a listener that does not implement
            // QueryPurchasesListener throws ClassCastException and no request is sent.
            pClient.queryPurchasesAsync(kdvau.bjwxr(), queryListener as QueryPurchasesListener)
    }

    /**
     * Nothing is returned here; the result of the flow reaches purchasesUpdatedListener set on the
     * client in initialize.
     */
    fun requestPurchase(productDetail: ProductDetail) {
        val purchaseFlowParams = PurchaseFlowParams.newBuilder()
            .setProductId(productDetail.getProductId())
            .setProductName(productDetail.getTitle())
            .setProductType(productDetail.getType())
            .build()
        val pClient = purchaseClient
        if (pClient != null)
            pClient.launchPurchaseFlow(activity, purchaseFlowParams)
    }

    fun consumeProduct(purchaseData: PurchaseData, consumeListener: ConsumeListener) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseData(purchaseData)
            .build()
        val pClient = purchaseClient
        if (pClient != null)
            pClient.consumeAsync(consumeParams, consumeListener)
    }

    /**
     * The field stays non-null after endConnection, so later calls still go to the ended client.
     */
    fun terminate() {
        val pClient = purchaseClient
        if (pClient != null)
            pClient.endConnection()
    }
}
