/*
 * Connects a store billing SDK to a message bridge. Calls for initialize, purchase, consume and
 * fetch go to OnestoreBillingController, and each outcome goes back through OvenUnityBridge as a
 * JSON message to a named callback function. Initialize and fetch run the same chain: query
 * purchases, load them into Inventory, add any unseen product IDs to productIdList, then query
 * product details and send the whole inventory. blockingCallbackType records the request in
 * flight, so that after the SDK answers 10 or 11, the login or update flow can resume that request
 * in loginResultListener. One instance is kept in the companion object.
 */
package com.melletia.plugin.onestore

import android.app.Activity

import text.lookup.kdvau

import com.solvedex.base.OvenUnityBridge
import com.melletia.plugin.base.Logger
import com.lanrania.sdk.iap.ConsumeListener
import com.lanrania.sdk.iap.IapResult
import com.lanrania.sdk.iap.IapResultListener
import com.lanrania.sdk.iap.ProductDetail
import com.lanrania.sdk.iap.ProductDetailsListener
import com.lanrania.sdk.iap.PurchaseClientStateListener
import com.lanrania.sdk.iap.PurchaseData
import com.lanrania.sdk.iap.PurchasesListener
import com.lanrania.sdk.iap.PurchasesUpdatedListener

import wrappers.strings.alnjb

import ho.toggt

import app.strings2.zqlrx

import app.ui.spnhi

import wz.thmre

import org.json.JSONObject

class OnestoreBillingHelper private constructor(activity: Activity) : PurchasesUpdatedListener,
    PurchaseClientStateListener {
    private val TAG = thmre.yqbal()
    /**
     * The controller gets this helper as its PurchasesUpdatedListener, so purchase results arrive
     * in onPurchasesUpdated rather than in a per-call listener.
     */
    private val controller = OnestoreBillingController(activity, this)
    /**
     * Passed to controller.initialize; setupKey must be called before initialize for the key to
     * take effect.
     */
    private var mKey = ""

    /**
     * The IDs whose details are queried; purchase queries can add to it beyond what the caller
     * passed in.
     */
    private val productIdList = ArrayList<String>()
    private val inventory = Inventory()

    /**
     * Set true only by onSetupFinished with code 0, and false on disconnect or destroy;
     * initiatePurchase and consumeProduct refuse to work while it is false.
     */
    private var isServiceConnected: Boolean = false

    /**
     * functionName is the callback name passed to the bridge; None has no callback and means no
     * request is waiting.
     */
    enum class CallbackType(val functionName: String) {
        None(""),
        Initialize("callbackIAPInitialized"),
        Purchase("callbackRequestPurchase"),
        Fetch("callbackInventorySetupDidEnd"),
        Consume("callbackConsume")
    }

    private val loginResultListener = IapResultListener { iapResult ->
        Logger.d(TAG, "loginResultListener result: " + iapResult.responseCode + " (" + iapResult.message + ")")

        // A login result with nothing in flight is treated as part of initialization.
        if (blockingCallbackType == CallbackType.None)
            blockingCallbackType = CallbackType.Initialize

        if (iapResult.isSuccess) {
            when (blockingCallbackType) {
                CallbackType.Initialize -> {
                    // toTypedArray copies the list first, because initialize clears productIdList
                    // before refilling it.
                    initialize(productIdList.toTypedArray())
                }
                CallbackType.Purchase -> {
                    // Retries the remembered product with an empty extraData.
                    initiatePurchase(purchaseAttemptedProductId, "")
                }
                CallbackType.Consume -> {
                    consumeProduct(consumeAttemptedProductId)
                }
                else -> {
                }
            }
        }
        else {
            // Reports the code that caused the login or update (saved in
            // checkOnestoreFailureCode), or -1 if none was saved.
            sendMessageOnUiThreadWithJson(blockingCallbackType.functionName, pendingIapResult?.responseCode ?: -1, "")
        }
    }

    /**
     * Setup and fetch listeners differ only in the CallbackType, which decides which callback gets
     * the final message and whether login retries are allowed.
     */
    private val setupPurchasesListener = PurchasesListener {
            iapResult, purchases -> handleQueriedPurchases(iapResult, purchases, CallbackType.Initialize)
    }

    private val setupProductDetailsListener = ProductDetailsListener {
            iapResult, productDetails -> handleQueriedProductDetails(iapResult, productDetails, CallbackType.Initialize)
    }

    private val fetchPurchasesListener = PurchasesListener {
            iapResult, purchases -> handleQueriedPurchases(iapResult, purchases, CallbackType.Fetch)
    }

    private val fetchProductDetailsListener = ProductDetailsListener {
            iapResult, productDetails -> handleQueriedProductDetails(iapResult, productDetails, CallbackType.Fetch)
    }

    private val consumeListener = ConsumeListener { iapResult, purchaseData ->
        if (iapResult.isSuccess) {
            // 아이템 삭제
            inventory.erasePurchase(purchaseData.productId)
            // Clearing it means a later login result has no consume to resume.
            consumeAttemptedProductId = ""
            sendMessageOnUiThreadWithJson(CallbackType.Consume.functionName, iapResult.responseCode, inventory.getPurchaseJson(purchaseData).toString())
        } else if (!checkOnestoreFailureCode(iapResult)) {
            sendMessageOnUiThreadWithJson(CallbackType.Consume.functionName, iapResult.responseCode, "")
        }
    }

    /**
     * Reset to None by every sendMessageOnUiThreadWithJson, so it only names a request whose
     * answer has not been sent.
     */
    private var blockingCallbackType = CallbackType.None
    private var purchaseAttemptedProductId = ""
    private var consumeAttemptedProductId = ""
    private var pendingIapResult: IapResult? = null


    fun onResume() {
        if (!isServiceConnected) {
            return
        }

        // Refreshes purchases and details on each resume once connected, and reports them under
        // the Fetch callback.
        fetchProduct(productIdList.toTypedArray())
    }

    /**
     * After this, purchase and consume calls answer 3 until a new setup succeeds.
     */
    fun onDestroy() {
        controller.terminate()
        isServiceConnected = false
    }

    fun setupKey(key: String) {
        mKey = key
    }

    fun isOneStoreAvailable(): Boolean {
        return isServiceConnected
    }

    fun initialize(productIds: Array<String>) {
        productIdList.clear()
        productIdList.addAll(productIds)
        controller.initialize(this, mKey)
        // Connection status arrives later in onSetupFinished, which on success starts the purchase
        // query with the setup listeners.
        blockingCallbackType = CallbackType.Initialize
    }

    fun initiatePurchase(productId: String, extraData: String) {
        if (!isOneStoreAvailable()){
            sendMessageOnUiThreadWithJson(CallbackType.Purchase.functionName, 3, "")
            return
        }

        blockingCallbackType = CallbackType.Purchase
        // Details exist only after a successful initialize or fetch; an unknown ID is answered
        // with 4 and no store request.
        val productDetail = inventory.getProductDetail(productId)
        if (productDetail != null) {
            controller.requestPurchase(productDetail)
            // Kept so a login retry can repeat the purchase; cleared in onPurchasesUpdated on
            // success.
            purchaseAttemptedProductId = productId
        } else {
            sendMessageOnUiThreadWithJson(blockingCallbackType.functionName, 4, "")
        }
    }

    fun consumeProduct(storeSpecificId: String) {
        if (!isOneStoreAvailable())
        {
            sendMessageOnUiThreadWithJson(CallbackType.Consume.functionName, 3, "")
            return
        }
        // The purchase must already be in the inventory from a query or purchase update; otherwise
        // 8 is sent.
        val purchase = inventory.getPurchase(storeSpecificId)
        if (purchase == null) {
            sendMessageOnUiThreadWithJson(CallbackType.Consume.functionName, 8, "")
            return
        }
        blockingCallbackType = CallbackType.Consume
        consumeAttemptedProductId = storeSpecificId
        controller.consumeProduct(purchase, consumeListener)
    }

    /**
     * Unlike initialize, a failure here is reported at once, because the handlers skip the login
     * retry for Fetch.
     */
    fun fetchProduct(productIds: Array<String>) {
        productIdList.clear()
        productIdList.addAll(productIds)
        controller.queryPurchases(fetchPurchasesListener)
        blockingCallbackType = CallbackType.Fetch
    }

    // ---------- PurchaseClientStateListener ---------- //
    override fun onSetupFinished(iapResult: IapResult) {
        Logger.d(TAG, alnjb.okbep() + iapResult.responseCode + kdvau.frgek() + iapResult.message + ')')
        when (iapResult.responseCode) {
            0 -> {
                isServiceConnected = true
                controller.queryPurchases(setupPurchasesListener)
            }
            else -> {
                // For 10 or 11 the login or update flow takes over, and its listener re-runs
                // initialize on success.
                if (!checkOnestoreFailureCode(iapResult))
                    sendMessageOnUiThreadWithJson(CallbackType.Initialize.functionName, iapResult.responseCode, "")
            }
        }
    }

    override fun onServiceDisconnected() {
        isServiceConnected = false
    }

    // ---------- PurchasesUpdatedListener ---------- //
    override fun onPurchasesUpdated(iapResult: IapResult, purchasesData: List<PurchaseData>?) {
        // Successful purchases send no message here; the new purchase only lands in the inventory
        // and is reported by a later fetch or consume.
        val callbackFuncName = CallbackType.Purchase.functionName
        Logger.d(TAG, thmre.yodbm() + iapResult.responseCode + zqlrx.vluri() + iapResult.message + ')')
            // A non-null list replaces all stored purchases, not just the one bought.
            if (purchasesData != null) {
                // Add Purchases Info to Inventory
                inventory.clearPurchase()
                for (purchaseData in purchasesData) {
                    // The second argument is one of two values chosen by whether recurringState
                    // equals -1.
                    inventory.addPurchase(purchaseData, if (purchaseData.recurringState == -1) spnhi.wkzug() else kdvau.mmlwq())
                }
            }

        // Send the result to Unity only on failure
        if (iapResult.isSuccess) {
            purchaseAttemptedProductId = ""
        }
        else {
            sendMessageOnUiThreadWithJson(callbackFuncName, iapResult.responseCode, "")
        }
    }

    // ---------- Private & Receiving Event from Onestore Functions ---------- //
    private fun checkOnestoreFailureCode(iapResult: IapResult): Boolean
    {
        // Returns true only for 10 and 11, after saving the result and starting a flow that
        // answers in loginResultListener; any other code clears pendingIapResult.
        when (iapResult.responseCode)
        {
            10 -> {
                pendingIapResult = iapResult
                controller.loginToOnestore(loginResultListener) // Login and continue initialization
                return true
            }

            11 -> {
                pendingIapResult = iapResult
                controller.updateOnestore(loginResultListener)
                return true
            }
        }
        pendingIapResult = null
        return false
    }

    private fun handleQueriedPurchases(iapResult: IapResult, purchaseData: List<PurchaseData>?, callbackType: CallbackType) {
        if (iapResult.isSuccess) {
            // Add Purchases Info to Inventory
            inventory.clearPurchase()
            // Example: productIdList is ["a"] and purchases come back for "a" and "b"; the list
            // becomes ["a","b"] and details are queried for both.
            val newProductIds = ArrayList<String>()
            if (purchaseData != null) {
                for (data in purchaseData) {
                    inventory.addPurchase(data, if (data.recurringState == -1) spnhi.xqdbk() else toggt.kvppr())
                    if (!productIdList.contains(data.productId)) {
                        newProductIds.add(data.productId)
                    }
                }

                // Add additional product Id when exists newly
                if (newProductIds.isNotEmpty()) {
                    productIdList.addAll(newProductIds)
                }
            }

            // Query Product Details
            controller.queryProductDetails(productIdList, if (callbackType == CallbackType.Initialize) setupProductDetailsListener else fetchProductDetailsListener)
        }
        else {
            // An Initialize failure with 10 or 11 waits for the login flow; Fetch failures, and
            // other codes, are always sent.
            if (callbackType != CallbackType.Fetch && checkOnestoreFailureCode(iapResult)) {
                // Do nothing.  Previous CallbackType reserved.
            }
            else {
                sendMessageOnUiThreadWithJson(callbackType.functionName, iapResult.responseCode, "")
            }
        }
    }

    private fun handleQueriedProductDetails(iapResult: IapResult, productList: List<ProductDetail>?, callbackType: CallbackType) {
        if (iapResult.isSuccess) {
            // Details are replaced wholesale by the new answer, so IDs missing from it disappear
            // from the inventory.
            inventory.clearProductDetails()
            if (productList != null) {
                for (product in productList) {
                    inventory.addProductDetail(product)
                }
            }
            val jsonExtra = JSONObject()
            // runCatching drops a JSON error; the message is still sent with whatever keys were
            // put before it.
            runCatching {
                jsonExtra.put("productDetails", inventory.getAllProductDetailJson())
                jsonExtra.put("purchases", inventory.getAllPurchaseJson())
                jsonExtra.put("subsPurchases", inventory.getAllSubsPurchaseJson())
            }
            // Send Inventory to Unity
            sendMessageOnUiThreadWithJson(callbackType.functionName, iapResult.responseCode, jsonExtra.toString())
        }
        else {
            if (callbackType != CallbackType.Fetch && checkOnestoreFailureCode(iapResult)) {
                // Do nothing.  Previous CallbackType reserved.
            }
            else {
                sendMessageOnUiThreadWithJson(callbackType.functionName, iapResult.responseCode, "")
            }
        }
    }

    /**
     * Every outgoing message ends the in-flight request by resetting blockingCallbackType and
     * pendingIapResult.
     */
    private fun sendMessageOnUiThreadWithJson(callbackFuncName: String, result: Int, extra: String) {
        val jsonExtra = JSONObject()
        runCatching {
            jsonExtra.put(alnjb.egbtj(), result)
            if (extra.isNotEmpty()) {
                // extra is put as a string, so inventory JSON arrives escaped inside a string
                // value rather than as a nested object.
                jsonExtra.put(toggt.pnixt(), extra)
            }
        }
        OvenUnityBridge.SendMessageOnUiThread(callbackFuncName, jsonExtra.toString())
        blockingCallbackType = CallbackType.None
        pendingIapResult = null
    }

    companion object {
        @Volatile
        private var instance: OnestoreBillingHelper? = null

        @JvmStatic
        fun onCreate(activity: Activity) {
            // Only the first activity is used; later calls keep the existing helper and its
            // controller.
            if (instance == null) {
                instance = OnestoreBillingHelper(activity)
            }
        }

        @JvmStatic
        fun getInstance(activity: Activity) : OnestoreBillingHelper{
            if (instance == null) {
                onCreate(activity)
            }
            // Non-null here because onCreate has just filled it when it was empty.
            return instance!!
        }
    }
}
