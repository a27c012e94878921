/*
 * Wraps a store purchase SDK behind the app's IBillingClient interface. Each callback-style SDK
 * call is turned into a suspend function with suspendCoroutine, and the work runs on
 * externalScope. initialize connects, retrying through login, install/update or backoff as needed,
 * then reads the store code, queries product details and loads purchases, reporting to the
 * IBillingListener it keeps. The product, configuration and purchase caches are the shared state
 * that startPurchase, finishPurchase and the lookup helpers read, so those calls only find entries
 * after a query has completed. Purchase lists from onPurchasesUpdated and fetchPurchases both go
 * through processPurchases.
 */
package com.solvedex.billing.onestore

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solvedex.billing.BillingGetStoreCountryCodeError
import com.solvedex.billing.BillingInitializeError
import com.solvedex.billing.IBillingClient
import com.solvedex.billing.IBillingFetchPurchasesListener
import com.solvedex.billing.IBillingGetStoreCountryCodeListener
import com.solvedex.billing.IBillingListener
import com.solvedex.billing.ProductConfiguration
import com.solvedex.billing.ProductType
import com.solvedex.core.util.Logger
import com.lanrania.sdk.auth.GaaSignInClient
import com.lanrania.sdk.auth.OnAuthListener
import com.lanrania.sdk.auth.SignInResult
import com.lanrania.sdk.iap.AcknowledgeListener
import com.lanrania.sdk.iap.AcknowledgeParams
import com.lanrania.sdk.iap.ConsumeListener
import com.lanrania.sdk.iap.ConsumeParams
import com.lanrania.sdk.iap.IapResult
import com.lanrania.sdk.iap.IapResultListener
import com.lanrania.sdk.iap.ProductDetail
import com.lanrania.sdk.iap.ProductDetailsParams
import com.lanrania.sdk.iap.PurchaseClient
import com.lanrania.sdk.iap.PurchaseClientStateListener
import com.lanrania.sdk.iap.PurchaseData
import com.lanrania.sdk.iap.PurchaseFlowParams
import com.lanrania.sdk.iap.PurchasesUpdatedListener
import com.lanrania.sdk.iap.QueryPurchasesListener
import com.lanrania.sdk.iap.StoreInfoListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.pow

/**
 * Registers itself as the SDK's purchase-update listener and as a lifecycle observer. The default
 * scope uses a SupervisorJob, so a failing launched job does not cancel the other jobs in the
 * scope.
 */
class OnestoreBillingClient(
    applicationContext: Context,
    publicBase64Key: String,
    private val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : DefaultLifecycleObserver, PurchasesUpdatedListener, IBillingClient {

    /**
     * One SDK client per instance, built eagerly. Its isReady flag gates every connection, query
     * and purchase path below.
     */
    private val _onestorePurchaseClient: PurchaseClient =
        PurchaseClient.newBuilder(applicationContext)
            .setListener(this)
            .setBase64PublicKey(publicBase64Key)
            .build()

    /**
     * Searched by orderId in getPurchase. This class itself only removes entries (removePurchase)
     * or empties the list (clearAndFetchPurchases); PurchaseProcessor is handed this instance
     * along with each purchase list.
     */
    internal val _cachedPurchases: MutableList<PurchaseData> = mutableListOf()
    /**
     * Searched by productId in getProductDetails. This class never writes it directly;
     * ProductDetailsResponseListener receives this instance together with the query continuation.
     */
    internal val _cachedProductDetails: MutableList<ProductDetail> = mutableListOf()
    /**
     * Keyed by productId and filled by fetchProducts, where a later configuration for the same id
     * overwrites the earlier one and nothing is ever removed. getProductType reads it to choose
     * consume or acknowledge, and toInternalProducts receives it.
     */
    private var _cachedProductConfigurations: MutableMap<String, ProductConfiguration> =
        mutableMapOf()
    /**
     * Empty until the first purchase flow is launched, so an error update arriving before any
     * startPurchase is reported with an empty product id.
     */
    private var _latestAttemptPurchaseProductId: String = ""

    /**
     * Written only after a successful store-info call in initialize. While it is still empty,
     * isGlobalMarket is false, so subscriptions are queried.
     */
    private var _cachedStoreCode: String = ""
    /**
     * Recomputed on every read, so it only turns true after initialize stores the code. It
     * controls whether subscriptions are queried in fetchProducts, fetchPurchases and
     * queryPurchases.
     */
    private val isGlobalMarket: Boolean
        get() = _cachedStoreCode == "MKT_GLB"
    /**
     * Replaced at the start of every initialize call, even one that then fails as already
     * initialized. While it is null, purchase and product callbacks are skipped through the safe
     * calls.
     */
    internal var _listener: IBillingListener? = null

    /**
     * These four lifecycle callbacks are empty; only onCreate logs and onDestroy does any work.
     */
    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }
    /**
     * Looks only at the cached product details, so this is false for every id until a product
     * query has filled them.
     */
    internal fun isAvailableProduct(productId: String): Boolean {
        return getProductDetails(productId) != null
    }

    /**
     * Matches on orderId against the cached purchases only, with no SDK call.
     */
    internal fun isExistPurchase(orderId: String): Boolean {
        return getPurchase(orderId) != null
    }

    /**
     * Returns the first cached detail with that id, or null when no query has returned it yet.
     */
    internal fun getProductDetails(productId: String): ProductDetail? {
        return _cachedProductDetails.firstOrNull { p ->
            p.productId == productId
        }
    }

    /**
     * Returns the first cached purchase with that orderId, or null; finishPurchase relies on this
     * to reject unknown orders.
     */
    private fun getPurchase(orderId: String): PurchaseData? {
        return _cachedPurchases.firstOrNull { p ->
            p.orderId == orderId
        }
    }

    /**
     * Falls back to ProductType.None for ids never passed through fetchProducts, or filtered out
     * there, which makes finishPurchase return false.
     */
    private fun getProductType(productId: String): ProductType {
        return _cachedProductConfigurations[productId]?.productType ?: ProductType.None
    }

    companion object {
        private const val TAG = "OnestoreBillingClient"
        /**
         * Bounds the connect, purchase-query, consume and acknowledge loops. With the 500 ms base
         * and a 2^attempt factor, the recoverable-error waits are 1000, 2000 and 4000 ms.
         */
        private const val MAX_RETRY_ATTEMPT = 3
    }

    /**
     * Reports only whether the SDK connection is ready, not whether products or purchases have
     * been loaded.
     */
    override fun isAvailable(): Boolean
        = _onestorePurchaseClient.isReady

    /**
     * Returns once the coroutine is launched; success or failure reaches the listener later, from
     * the scope's dispatcher.
     */
    override fun initialize(
        activity: Activity,
        listener: IBillingListener,
        productConfigurations: List<ProductConfiguration>
    ) {
        _listener = listener

        // A ready client means an earlier connection succeeded; the new listener has already been
        // stored by the line above.
        if (_onestorePurchaseClient.isReady) {
            listener.OnInitializeFailed(
                BillingInitializeError.AlreadyInitialized.code,
                "Already initialized"
            )
            return
        }

        Logger.d("BillingClient: Start connection...")
        // The boolean from startConnectBillingClient is not checked. If the connection failed,
        // getStoreInfo sees a client that is not ready and returns its own code-2 result, which is
        // then reported through OnInitializeFailed.
        externalScope.launch {
            startConnectBillingClient(activity)

            // storeCode 요청에 실패한 경우
            val storeCodeResult = getStoreInfo()
            if (!storeCodeResult.first.isSuccess) {
                listener.OnInitializeFailed(
                    storeCodeResult.first.responseCode.toInitializeErrorFromOnestore().code,
                    storeCodeResult.first.message
                )
                return@launch
            }

            // Stored before fetchProducts runs, so the subscription filter there sees the real
            // market.
            _cachedStoreCode = storeCodeResult.second
            Logger.d("Onestore store code: $_cachedStoreCode")

            val productResult = fetchProducts(productConfigurations)
            val productResponse = OnestoreBillingResponse(productResult.first.responseCode)
            val productDetails = productResult.second
            // Conversion uses the configuration map that fetchProducts has just updated with this
            // call's configurations.
            val products =
                productDetails.toInternalProducts(_cachedProductConfigurations)
            // Both purchase types are fetched whatever the product result, and their results are
            // not reported. On the global market, the subscription fetch returns code 0 without
            // querying.
            fetchPurchases("inapp")
            fetchPurchases("subscription")
            // Success is reported after both fetches return, but the PurchaseProcessor jobs they
            // launched may still be running.
            if (productResponse.isOk) { // inapp, subs 동시에 쿼리했을 때 에러 조건 처리를 확인할 필요 있음.
                listener.OnInitializeSucceeded(products)
            } else {
                listener.OnInitializeFailed(
                    productResult.first.responseCode.toInitializeErrorFromOnestore().code,
                    productResult.first.message
                )
                return@launch
            }
        }
    }

    /**
     * offerToken is only logged and passed on to retries; the flow uses productId, the cached
     * detail's type, extraData as developer payload and quantity 1. Returns true only when the
     * launch result falls in no handled category; every failure and both deferred-retry paths
     * return false.
     */
    override fun startPurchase(
        activity: Activity,
        productId: String,
        offerToken: String,
        extraData: String,
    ) :Boolean {
        fun tryStartPurchase(): Boolean {
            Logger.d("tryStartPurchase $productId $offerToken $extraData")
            // The literal 2 is mapped by toPurchaseErrorFromOnestore. It is the same code the
            // fetch helpers build for a client that is not ready.
            if (!_onestorePurchaseClient.isReady) {
                Logger.e("startPurchase: BillingClient is not ready")
                _listener?.OnPurchaseFailed(
                    productId,
                    (2).toPurchaseErrorFromOnestore().code,
                    "startPurchase: BillingClient is not ready"
                )
                return false
            }

            // Needs a completed product query. An id missing from the cache fails with the mapped
            // literal 4 and never reaches the SDK.
            val productDetails = getProductDetails(productId)

            if (productDetails == null) {
                _listener?.OnPurchaseFailed(
                    productId,
                    (4).toPurchaseErrorFromOnestore().code,
                    "startPurchase: productDetail is not valid"
                )
                return false
            }

            val purchaseFlowParams = PurchaseFlowParams.newBuilder()
                .setProductId(productId)
                .setProductType(productDetails.type)
                .setDeveloperPayload(extraData)
                .setQuantity(1)
                .build()

            // Stored before the launch so that onPurchasesUpdated can name this product if the
            // update comes back with an error.
            _latestAttemptPurchaseProductId = productId
            val result = _onestorePurchaseClient.launchPurchaseFlow(activity, purchaseFlowParams)
            val purchaseResultResponseCode = result.responseCode
            val response = OnestoreBillingResponse(purchaseResultResponseCode)
            val debugMessage = result.message
            Logger.d("launchBillingFlow: BillingResponse $response $debugMessage")
            when {
                // The caller gets false at once. The background retry calls startPurchase again
                // only after sign-in succeeds, and that call's boolean is dropped, so its outcome
                // is visible only through the listener.
                response.neededLogin -> {
                    externalScope.launch {
                        val loginResult = loginOnestore(activity)
                        if(loginResult.isSuccessful)
                            startPurchase(activity, productId, offerToken, extraData)
                    }
                    return false
                }

                // Same pattern as the login case: startPurchase is called again only after the
                // install/update flow reports success.
                response.neededInstallOrUpdate -> {
                    externalScope.launch{
                        val updateResult = installOrUpdateService(activity)
                        if(updateResult.isSuccess)
                            startPurchase(activity, productId, offerToken, extraData)
                    }

                    return false
                }

                // Only these three error classes produce OnPurchaseFailed here. Any other code
                // returns true, and the real outcome arrives later through onPurchasesUpdated.
                response.isTerribleFailure || response.isNonrecoverableError || response.isRecoverableError -> {
                    _listener?.OnPurchaseFailed(
                        productId,
                        purchaseResultResponseCode.toPurchaseErrorFromOnestore().code,
                        debugMessage
                    )
                    return false
                }

                else -> {
                    return true
                }
            }
        }

        return tryStartPurchase()
    }

    /**
     * Returns true as soon as the consume or acknowledge job is launched, not when it succeeds.
     * The purchase then leaves the cache after that SDK call returns, whether the call returned
     * true or false.
     */
    override fun finishPurchase(orderId: String): Boolean {
        if (!_onestorePurchaseClient.isReady) {
            Logger.e("finishPurchase: BillingClient is not ready")
            return false
        }

        val purchase = getPurchase(orderId) ?: return false

        // The !! throws if the SDK purchase carries a null productId; an empty id is rejected on
        // the next line.
        val productId = purchase.productId!!
        if(productId.isEmpty()) return false

        // The type comes from the cached configuration, not from the SDK purchase, so an id that
        // was never queried cannot be finished.
        val productType = getProductType(productId)
        if (productType == ProductType.None) {
            return false
        }

        // Consumables are consumed; non-consumables and subscriptions are acknowledged with
        // identical handling.
        when (productType) {
            ProductType.Consumable -> {
                externalScope.launch {
                    consumePurchase(purchase)
                    removePurchase(purchase)
                }
            }
            ProductType.NonConsumable -> {
                externalScope.launch {
                    acknowledgePurchase(purchase)
                    removePurchase(purchase)
                }
            }
            ProductType.Subscription -> {
                externalScope.launch {
                    acknowledgePurchase(purchase)
                    removePurchase(purchase)
                }

            }
            else -> return false
        }

        return true
    }
    /**
     * Removes by equality on the PurchaseData object taken from the cache, so the same instance is
     * removed.
     */
    private fun removePurchase(data: PurchaseData){
        _cachedPurchases.remove(data)
    }

    /**
     * queryPurchases launches its own coroutine and is not awaited, so the listener can hear about
     * products before purchases are processed.
     */
    override fun queryProducts(productConfigurations: List<ProductConfiguration>) {
        externalScope.launch {
            val productResult = fetchProducts(productConfigurations)
            val productResponse = OnestoreBillingResponse(productResult.first.responseCode)
            val productDetails = productResult.second
            val products =
                productDetails.toInternalProducts(_cachedProductConfigurations)
            queryPurchases()

            if(productResponse.isOk)
                _listener?.OnFetchProductsSucceeded(products)
            else
                _listener?.OnFetchProductsFailed(
                    productResult.first.responseCode.toFetchErrorFromOnestore().code,
                    productResult.first.message
                )
        }
    }

    /**
     * Fires and forgets. Results are not reported; purchase lists only reach processPurchases.
     */
    override fun queryPurchases() {
        externalScope.launch {
            fetchPurchases("inapp")

            if (!isGlobalMarket)
                fetchPurchases("subscription")
        }
    }

    override fun clearAndFetchPurchases(fetchListener: IBillingFetchPurchasesListener) {
        externalScope.launch {
            // Cleared first, so purchases no longer returned by the store do not stay cached.
            _cachedPurchases.clear()
            val inappResult = fetchPurchases("inapp")
            val subResult = fetchPurchases("subscription")
            val inappSuccess = OnestoreBillingResponse(inappResult.responseCode).isOk
            val subSuccess = OnestoreBillingResponse(subResult.responseCode).isOk

            // On the global market, the subscription fetch returns code 0 without querying, so
            // only the in-app result decides. When both fail, the in-app error is reported. Raw
            // SDK codes are passed on without mapping.
            if (inappSuccess && subSuccess) {
                fetchListener.OnFetchPurchasesSucceeded()
            } else if (!inappSuccess) {
                fetchListener.OnFetchPurchasesFailed(
                    inappResult.responseCode,
                    inappResult.message
                )
            } else {
                fetchListener.OnFetchPurchasesFailed(
                    subResult.responseCode,
                    subResult.message
                )
            }
        }
    }

    /**
     * Returns an empty string until initialize has stored the store code.
     */
    override fun getStoreCode(): String = _cachedStoreCode

    /**
     * Fails synchronously on the caller's thread, whatever the connection state.
     */
    override fun getStoreCountryCode(listener: IBillingGetStoreCountryCodeListener) {
        listener.OnGetStoreCountryCodeFailed(
            BillingGetStoreCountryCodeError.CannotUseOnThisStore.code,
            "Unavailable on Onestore"
        )
    }

    /**
     * Returns true when already ready, on an OK or graceful result, or after a successful login or
     * install/update; otherwise false after a hard error or three attempts. After login it returns
     * true without trying to connect again, while installOrUpdateService reconnects itself before
     * returning.
     */
    private suspend fun startConnectBillingClient(activity: Activity): Boolean {
        Logger.d("startConnectBillingClient")

        if (_onestorePurchaseClient.isReady) {
            return true
        }

        for (attempt in 1..MAX_RETRY_ATTEMPT) {
            val result = awaitBillingServiceConnecting()
            val response = OnestoreBillingResponse(result.responseCode)

            when {
                response.neededLogin -> {
                    val loginResult = loginOnestore(activity)
                    if (loginResult.isSuccessful)
                        return true
                    else
                        continue
                }
                response.neededInstallOrUpdate -> {
                    val updateResult = installOrUpdateService(activity)
                    if (updateResult.isSuccess)
                        return true
                    else
                        continue
                }
                response.isOk -> {
                    return true
                }

                response.canFailGracefully -> {
                    // Connection success.
                    return true
                }

                // Trace: attempt 1 waits 1000 ms, attempt 2 waits 2000 ms and attempt 3 waits 4000
                // ms. The warning is skipped on the last attempt, after which the loop ends and
                // false is returned.
                response.isRecoverableError -> {
                    // exponential backoff before the next attempt
                    val retryMinDelay = 500L
                    val factor: Long = 2.0.pow(attempt).toLong()
                    delay(retryMinDelay * factor)
                    if (attempt < MAX_RETRY_ATTEMPT)
                        Logger.w("Retrying onestore connecting ($attempt) to Init - code: ${result.responseCode}, message: ${result.message}")

                }
                response.isNonrecoverableError || response.isTerribleFailure -> {
                    Logger.e("Failed to connect onestore billing for token - code: ${result.responseCode}, message: ${result.message}")
                    return false
                }

                else -> continue
            }
        }
        return false
    }

    /**
     * Resumed only from onSetupFinished, and only while the waiting coroutine's context is active;
     * onServiceDisconnected just logs.
     */
    private suspend fun awaitBillingServiceConnecting(): IapResult = suspendCoroutine { cont ->
        _onestorePurchaseClient.startConnection(object : PurchaseClientStateListener {
            override fun onServiceDisconnected() {
                Logger.d("onServiceDisconnected")
            }

            override fun onSetupFinished(iapResult: IapResult) {
                Logger.d("onSetupFinished ${iapResult.responseCode} ${iapResult.message}")
                if (cont.context.isActive) {
                    cont.resume(iapResult)
                }
            }
        })
    }



    /**
     * When the client is not ready, it returns a code-2 result with an empty store code, which
     * initialize turns into OnInitializeFailed.
     */
    private suspend fun getStoreInfo(): Pair<IapResult,String> {
        if(!_onestorePurchaseClient.isReady) {
            Logger.e("getStoreInfo: BillingClient is not ready")
            return Pair(IapResult.newBuilder()
                .setResponseCode(2)
                .setMessage("getStoreInfo: BillingClient is not ready")
                .build(), "")
        }

        return awaitGetStoreInfo()
    }

    /**
     * Hands back the SDK result and store string unchanged; initialize checks isSuccess before
     * using the string.
     */
    private suspend fun awaitGetStoreInfo():Pair<IapResult,String> = suspendCoroutine{cont ->
        _onestorePurchaseClient.getStoreInfoAsync(object : StoreInfoListener {
            override fun onStoreInfoResponse(response: IapResult, storeInfo: String) {
                cont.resume(Pair(response,storeInfo))
            }
        })
    }

    /**
     * Returns the last SDK result with the details it found. If filtering leaves no ids, no query
     * runs, and the result is a default IapResult with an empty list. For example, on the global
     * market, [("a", Subscription), ("", Consumable)] filters to nothing.
     */
    private suspend fun fetchProducts(productConfigurations: List<ProductConfiguration>):
            Pair<IapResult, List<ProductDetail>> {
        if (!_onestorePurchaseClient.isReady) {
            Logger.e("fetchProducts: BillingClient is not ready")
            return Pair(IapResult.newBuilder()
                .setResponseCode(2)
                .setMessage("fetchProducts: BillingClient is not ready")
                .build(),listOf())
        }
        // Drops empty ids, and drops subscription configurations when the store is the global
        // market.
        val queryConfigurations =
            productConfigurations.filter { p ->
                p.productId.isNotEmpty() && when (p.productType) {
                    ProductType.Subscription -> !isGlobalMarket
                    //subscribe는 GlobalMarket에서 query하지 않는다.
                    else -> true
                }
            }

        // Configurations are cached before the query, so getProductType knows an id even if the
        // query later fails.
        queryConfigurations.forEach{
            c ->
            _cachedProductConfigurations[c.productId]=c
        }

        val productIds = queryConfigurations.map { p -> p.productId }

        // Starts as code 0 so that the empty-id path counts as success in the checks below.
        var response = OnestoreBillingResponse(0)
        var lastResult = IapResult()
        val productDetailList = mutableListOf<ProductDetail>()
        if (productIds.isNotEmpty()) {
            val queryProductDetailsParams = ProductDetailsParams.newBuilder()
                .setProductIdList(productIds)
                .setProductType("all")
                .build()

            val result = awaitQueryingProducts(queryProductDetailsParams)
            lastResult = result.first
            response = OnestoreBillingResponse(lastResult.responseCode)
            if (response.isOk)
                productDetailList.addAll(result.second)

        }

        // Both branches return the same pair; the error branch only logs. On error the list is
        // empty, because details are added only on an OK response.
        if (response.isOk) {
            return Pair(lastResult,productDetailList)
        } else {
            Logger.e("queryProducts: inapp type querying error")
            return Pair(lastResult,productDetailList)
        }
    }

    /**
     * The continuation and this client go to ProductDetailsResponseListener, which is responsible
     * for resuming it.
     */
    private suspend fun awaitQueryingProducts(params:ProductDetailsParams):
            Pair<IapResult, List<ProductDetail>> = suspendCoroutine { cont ->
        _onestorePurchaseClient.queryProductDetailsAsync(params,
            ProductDetailsResponseListener(cont, this@OnestoreBillingClient)
        )
    }

    /**
     * OK and graceful results both pass the list to processPurchases. Recoverable errors back off
     * and retry; unrecognised codes use up an attempt without waiting.
     */
    private suspend fun fetchPurchases(productType: String): IapResult {
        if(!_onestorePurchaseClient.isReady) {
            Logger.e("fetchProducts: BillingClient is not ready")
            return IapResult.newBuilder()
                .setResponseCode(2)
                .setMessage("fetchPurchases: BillingClient is not ready")
                .build()
        }
        // Returns code 0 with no message, so callers such as clearAndFetchPurchases count the
        // skipped subscription query as a success.
        if (productType == "subscription" && isGlobalMarket) {
            Logger.w("fetchPurchases: Global market does not support subscriptions.")
            return IapResult.newBuilder()
                .setResponseCode(0)
                .build()
        }

        // If every attempt ends in a retry, the last SDK result is returned unchanged.
        var lastResult = IapResult()

        for (attempt in 1..MAX_RETRY_ATTEMPT) {
            val result = awaitQueryingPurchases(productType)
            lastResult = result.first

            val response = OnestoreBillingResponse(lastResult.responseCode)
            val purchases = result.second
            when {
                response.isOk || response.canFailGracefully -> {
                    processPurchases(purchases)
                    return lastResult
                }

                response.isRecoverableError -> {
                    val retryMinDelay = 500L
                    val factor: Long = 2.0.pow(attempt).toLong()
                    delay(retryMinDelay * factor)
                    if (attempt < MAX_RETRY_ATTEMPT)
                        Logger.w("Retrying($attempt) to queryPurchases - code: ${lastResult.responseCode}, message: ${lastResult.message}")
                    continue
                }

                response.isNonrecoverableError || response.isTerribleFailure -> {
                    Logger.e("Failed to queryPurchases - code: ${lastResult.responseCode}, message: ${lastResult.message}")
                    return lastResult
                }

                else -> continue
            }
        }

        return lastResult
    }

    /**
     * The productType string ("inapp" or "subscription" at the call sites) is passed to the SDK
     * unchanged.
     */
    private suspend fun awaitQueryingPurchases(productType: String):
            Pair<IapResult, List<PurchaseData>> = suspendCoroutine { cont ->

        _onestorePurchaseClient.queryPurchasesAsync(productType, object : QueryPurchasesListener {
            override fun onPurchasesResponse(
                iapResult: IapResult,
                purchases: List<PurchaseData>
            ) {
                cont.resume(Pair(iapResult, purchases))
            }
        })
    }

    override fun onCreate(owner: LifecycleOwner) {
        Logger.d("onCreate")
    }

    /**
     * Ends the connection only when the client is ready.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        Logger.d("onDestroy")
        if (_onestorePurchaseClient.isReady) {
            Logger.d("BillingClient can only be used once -- closing connection")
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            _onestorePurchaseClient.endConnection()
        }
    }

    /**
     * A null list returns before anything is launched. Each non-null list gets its own
     * PurchaseProcessor job, so processing finishes after this method returns.
     */
    private fun processPurchases(purchasesList: List<PurchaseData>?) {
        Logger.d("processPurchases: ${purchasesList?.size} purchase(s)")

        val purchases = purchasesList ?: return

        externalScope.launch{
            PurchaseProcessor(purchases, this@OnestoreBillingClient).process()
        }
    }

    /**
     * Returns true for OK or graceful results, false after a hard error or three attempts;
     * finishPurchase ignores the value. Logs use the orderId from the callback's PurchaseData.
     */
    private suspend fun consumePurchase(purchase: PurchaseData): Boolean {
        val consumeParams: ConsumeParams = ConsumeParams.newBuilder()
            .setPurchaseData(purchase)
            .build()

        Logger.d("ConsumePurchase : ${purchase.orderId}")

        for (attempt in 1..MAX_RETRY_ATTEMPT)
        {
            val result = awaitConsume(consumeParams)
            val iapResult = result.first

            val response = OnestoreBillingResponse(iapResult.responseCode)

            Logger.d("ConsumePurchase Response : ${iapResult.responseCode}")

            when {
                response.isOk -> {
                    Logger.d("Consume success - orderId: ${result.second.orderId}")
                    return true
                }

                response.canFailGracefully -> {
                    Logger.d("orderId ${result.second.orderId} is already owned.")
                    return true
                }

                response.isRecoverableError -> {
                    val retryMinDelay = 500L
                    val factor: Long = 2.0.pow(attempt).toLong()
                    delay(retryMinDelay * factor)
                    if (attempt < MAX_RETRY_ATTEMPT)
                        Logger.w("Retrying($attempt) to consume for orderId ${result.second.orderId} - code: ${iapResult.responseCode}, message: ${iapResult.message}")
                    continue
                }

                response.isNonrecoverableError || response.isTerribleFailure -> {
                    Logger.e("Failed to consume for orderId ${result.second.orderId} - code: ${iapResult.responseCode}, message: ${iapResult.message}")

                    return false
                }

                else -> continue
            }

        }
        return false
    }

    private suspend fun awaitConsume(params: ConsumeParams): Pair<IapResult, PurchaseData> = suspendCoroutine { cont ->
        _onestorePurchaseClient.consumeAsync(params, object:ConsumeListener{
            override fun onConsumeResponse(iapResult: IapResult, purchaseData: PurchaseData) {
                cont.resume(Pair(iapResult,purchaseData))
            }
        })
    }

    /**
     * Skips the SDK call when the purchase is already acknowledged and in state 0. Otherwise it
     * follows the same retry scheme as consumePurchase, logging the orderId of the purchase passed
     * in.
     */
    private suspend fun acknowledgePurchase(purchase: PurchaseData): Boolean {
        // purchase state 0: purchased
        if (purchase.purchaseState == 0
            && purchase.isAcknowledged
        ) {
            return true
        }

        val acknowledgeParams = AcknowledgeParams.newBuilder()
            .setPurchaseData(purchase)
            .build()
        for (attempt in 1..MAX_RETRY_ATTEMPT)
        {
            val result = awaitAcknowledge(acknowledgeParams)
            val iapResult = result.first

            val response = OnestoreBillingResponse(iapResult.responseCode)

            when {
                response.isOk -> {
                    Logger.d("Acknowledge success - orderId: ${result.second.orderId}")
                    return true
                }

                response.canFailGracefully -> {
                    Logger.d("orderId ${result.second.orderId} is already owned.")
                    return true
                }

                response.isRecoverableError -> {
                    val retryMinDelay = 500L
                    val factor: Long = 2.0.pow(attempt).toLong()
                    delay(retryMinDelay * factor)
                    if (attempt < MAX_RETRY_ATTEMPT)
                        Logger.w("Retrying($attempt) to acknowledge for orderId ${purchase.orderId} - code: ${iapResult.responseCode}, message: ${iapResult.message}")
                    continue
                }

                response.isNonrecoverableError || response.isTerribleFailure -> {
                    Logger.e("Failed to acknowledge for token ${purchase.orderId} - code: ${iapResult.responseCode}, message: ${iapResult.message}")
                    return false
                }

                else -> continue
            }

        }

        return false
    }

    private suspend fun awaitAcknowledge(params: AcknowledgeParams):
            Pair<IapResult, PurchaseData> = suspendCoroutine { cont ->
        _onestorePurchaseClient.acknowledgeAsync(params, object: AcknowledgeListener{
            override fun onAcknowledgeResponse(
                result: IapResult,
                purchaseData: PurchaseData
            ) {
                cont.resume(Pair(result,purchaseData))
            }
        })
    }


    /**
     * Code 0 passes the list, or null, to processPurchases, which ignores a null list. Any other
     * code is mapped and reported against the product id of the most recently launched flow.
     */
    override fun onPurchasesUpdated(iapResult: IapResult, purchases: List<PurchaseData>?) {
        val debugMessage = iapResult.message
        val purchaseResultResponseCode = iapResult.responseCode

        Logger.d("onPurchasesUpdated: $purchaseResultResponseCode $debugMessage")

        when {
            iapResult.responseCode == 0 -> {
                if (purchases == null) {
                    Logger.d("onPurchasesUpdated: null purchase list")
                    processPurchases(null)
                } else {
                    processPurchases(purchases)
                }
            }

            else -> {
                _listener?.OnPurchaseFailed(
                    _latestAttemptPurchaseProductId,
                    purchaseResultResponseCode.toPurchaseErrorFromOnestore().code,
                    debugMessage
                )

            }
        }
    }


    /**
     * Reconnects after a successful install or update but ignores the reconnect result; the caller
     * gets the install/update result.
     */
    private suspend fun installOrUpdateService(activity: Activity):IapResult {
        val result = awaitUpdateOrInstall(activity)
        if(result.isSuccess)
            startConnectBillingClient(activity)

        return result
    }

    private suspend fun awaitUpdateOrInstall(activity: Activity): IapResult =
        suspendCoroutine { cont ->
            _onestorePurchaseClient.launchUpdateOrInstallFlow(activity, object: IapResultListener {
                override fun onResponse(result: IapResult) {
                    cont.resume(result)
                }
            })
        }

    /**
     * Tries silent sign-in first. Only on failure is the interactive flow launched, switched to
     * Dispatchers.Main so the sign-in UI starts from the main thread.
     */
    private suspend fun loginOnestore(activity: Activity): SignInResult {
        val client = GaaSignInClient.getClient(activity)
        val silentLoginResult = awaitSilentSignIn(client)
        if(silentLoginResult.isSuccessful)
        {
            return silentLoginResult
        }

        return withContext(Dispatchers.Main) {
            awaitManuallySignIn(client, activity)
        }
    }

    private suspend fun awaitSilentSignIn(client: GaaSignInClient): SignInResult =
        suspendCoroutine { cont ->
            client.silentSignIn(object : OnAuthListener {
                override fun onResponse(result: SignInResult) {
                    cont.resume(result)    // pass result
                }
            })
        }

    /**
     * Resumes with whatever result the sign-in flow reports; loginOnestore's callers check
     * isSuccessful.
     */
    private suspend fun awaitManuallySignIn(client: GaaSignInClient, activity: Activity): SignInResult =
        suspendCoroutine { cont ->
            client.launchSignInFlow(activity, object : OnAuthListener {
                override fun onResponse(result: SignInResult) {
                    cont.resume(result)    // pass result
                }
            })
        }
}
