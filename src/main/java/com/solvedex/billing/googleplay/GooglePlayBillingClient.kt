/*
 * Adapts the Google Play BillingClient to the app's IBillingClient interface, turning store
 * callbacks into suspend calls and store response codes into the app's error codes. Work runs on
 * externalScope: initialize connects, fetches product details and then both purchase types, and
 * only then tells the listener how it went. Product configurations, ProductDetails and purchases
 * are cached in instance lists. A purchase is reported only if its product's details are already
 * cached and its token has not been seen before. startPurchase launches the store flow, whose
 * outcome arrives through onPurchasesUpdated, and finishPurchase later consumes or acknowledges
 * the purchase by order id.
 */
package com.solvedex.billing.googleplay

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.solvedex.billing.BillingGetStoreCountryCodeError
import com.solvedex.billing.BillingInitializeError
import com.solvedex.billing.IBillingClient
import com.solvedex.billing.IBillingFetchPurchasesListener
import com.solvedex.billing.IBillingGetStoreCountryCodeListener
import com.solvedex.billing.IBillingListener
import com.solvedex.billing.IPurchase
import com.solvedex.billing.ProductConfiguration
import com.solvedex.billing.ProductType
import com.solvedex.core.util.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Acts as the store's PurchasesUpdatedListener, registered in init, and as a lifecycle observer
 * whose onDestroy ends the store connection. The default scope pairs a SupervisorJob with
 * Dispatchers.Default, so a failing launched job does not cancel its sibling jobs, and listener
 * callbacks made from launched jobs run on a background dispatcher.
 */
class GooglePlayBillingClient(
    applicationContext: Context,
    private val externalScope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default
    )
) : DefaultLifecycleObserver,
    PurchasesUpdatedListener,
    IBillingClient {
    companion object {
        private const val TAG: String = "GooglePlayBillingClient"
        /**
         * Caps every retry loop at three attempts: the counters run 1, 2 and 3 because each loop
         * tests counter < MAX_RETRY_ATTEMPT + 1.
         */
        private const val MAX_RETRY_ATTEMPT: Int = 3
    }

    /**
     * Set by initialize. Other methods call it with a safe call, so nothing is reported to a
     * listener before initialize has run.
     */
    private var _listener: IBillingListener? = null
    /**
     * Built once in init and never reassigned. Its isReady flag decides whether initialize
     * connects and whether other operations talk to the store or fail early.
     */
    private val _googlePlayBillingClient: BillingClient

    /**
     * Converted IPurchase objects, which finishPurchase looks up by transactionId.
     * processPurchases appends to this list in the same step as _cachedPurchases.
     */
    private val _cachedInternalPurchases = mutableListOf<IPurchase>()
    /**
     * Raw store purchases, deduplicated by purchaseToken: processPurchases skips any purchase
     * whose token is already here. finishPurchase removes an entry once its consume or acknowledge
     * call has returned, and clearAndFetchPurchases empties the list so the next fetch reports
     * every purchase again.
     */
    private val _cachedPurchases = mutableListOf<Purchase>()
    /**
     * Filled only by awaitQueryingProducts, with at most one entry per productId. A purchase whose
     * first product id is missing here is ignored by processPurchases, and startPurchase refuses
     * such an id.
     */
    private val _cachedProductDetails = mutableListOf<ProductDetails>()
    /**
     * Configurations passed to fetchProducts, keyed by productId, so a later call overwrites
     * entries with the same id. getProductType reads this map, so finishPurchase and the
     * subscription offer token in startPurchase depend on products having been fetched first.
     */
    private val _cachedProductConfigurations: MutableMap<String, ProductConfiguration> =
        mutableMapOf()

    /**
     * Product id of the most recent startPurchase that got as far as launching the flow, recorded
     * just before launchBillingFlow. onPurchasesUpdated reports failures against this id, so a
     * second startPurchase before the first result arrives overwrites it.
     */
    private var _latestAttemptPurchaseProductId: String = ""

    init {
        // Registers this object for purchase updates and enables pending purchases for one-time
        // products, so processPurchases can receive purchases whose state is not PURCHASED.
        _googlePlayBillingClient = BillingClient.newBuilder(applicationContext)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .build()
    }

    // region DefaultLifecycleObserver
    override fun onPause(owner: LifecycleOwner) {
        // onPause, onResume, onStart and onStop only forward to the interface defaults; connection
        // handling lives in initialize and onDestroy.
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    // endregion

    // region Functions
    private fun isAvailableProduct(productId: String): Boolean {
        return getProductDetails(productId) != null
    }

    private fun isExistPurchaseByPurchaseToken(purchaseToken: String): Boolean {
        return getPurchaseByPurchaseToken(purchaseToken) != null
    }

    private fun getProductDetails(productId: String): ProductDetails? {
        return _cachedProductDetails.find { it.productId == productId }
    }

    private fun getPurchaseByPurchaseToken(purchaseToken: String): Purchase? {
        return _cachedPurchases.find { it.purchaseToken == purchaseToken }
    }

    /**
     * Resolves an order id in two hops: the orderId matches IPurchase.transactionId, whose
     * purchaseToken then selects the raw Purchase. Returns null if either cache lacks the entry,
     * for example after finishPurchase has removed the raw Purchase.
     */
    private fun getPurchase(orderId: String): Purchase? {
        val internalPurchase = getInternalPurchase(orderId) ?: return null
        return getPurchaseByPurchaseToken(internalPurchase.purchaseToken)
    }

    private fun getInternalPurchase(orderId: String): IPurchase? {
        return _cachedInternalPurchases.find { it.transactionId == orderId }
    }

    /**
     * Falls back to ProductType.None for ids never passed through fetchProducts; finishPurchase
     * treats None as a failure.
     */
    private fun getProductType(productId: String): ProductType {
        return _cachedProductConfigurations[productId]?.productType ?: ProductType.None
    }

    /**
     * Reflects only the current connection state, so it is false both before initialize has
     * connected and after onDestroy has ended the connection.
     */
    override fun isAvailable(): Boolean {
        return _googlePlayBillingClient.isReady
    }

    /**
     * Stores the listener first, then, if the client is not ready, connects and loads data in one
     * launched job that answers through OnInitializeSucceeded or OnInitializeFailed. The activity
     * argument is not used here. A client that is already ready is reported as AlreadyInitialized
     * and nothing is refetched.
     */
    override fun initialize(
        activity: Activity,
        listener: IBillingListener,
        productConfigurations: List<ProductConfiguration>
    ) {
        _listener = listener
        if (_googlePlayBillingClient.isReady == false) {
            Logger.d("BillingClient: Start connection...")

            // The connection result is not checked here. If connecting fails, fetchProducts sees a
            // client that is not ready and returns SERVICE_DISCONNECTED, which then drives OnInitializeFailed.
            externalScope.launch {
                startConnectBillingClient()
                // Products must be fetched before purchases: processPurchases drops purchases
                // whose product details are not cached, so reversing these steps would keep
                // existing purchases from reaching the listener.
                val (billingResult, storeProductDetails) = fetchProducts(productConfigurations)
                val googlePlayBillingResponse =
                    GooglePlayBillingResponse(billingResult.responseCode)
                val internalProducts =
                    storeProductDetails.toInternalProducts(_cachedProductConfigurations)

                // Both fetches are awaited before the listener is told, so purchase callbacks from
                // processPurchases fire before OnInitializeSucceeded. Their results do not affect
                // which initialize callback is chosen.
                fetchPurchases(BillingClient.ProductType.INAPP)
                fetchPurchases(BillingClient.ProductType.SUBS)

                // Only the product query decides the outcome. Example: subs OK but inapp
                // ITEM_UNAVAILABLE yields the inapp result, so OnInitializeFailed gets the mapped
                // inapp code even though the subs details were cached.
                if (googlePlayBillingResponse.isOk()) {
                    listener.OnInitializeSucceeded(internalProducts)
                } else {
                    listener.OnInitializeFailed(
                        billingResult.responseCode.toInitializeErrorFromGooglePlay().code,
                        billingResult.debugMessage
                    )
                }
            }
        } else {
            // The listener was already replaced above, so later purchase events go to this new
            // listener even though initialize reports a failure here.
            listener.OnInitializeFailed(
                BillingInitializeError.AlreadyInitialized.code,
                "Already initialized"
            )
        }
    }

    /**
     * Returns true when the client is already ready, on an OK setup result, or on a response
     * classed as canFailGracefully. Returns false on a non-recoverable or terrible failure, or
     * once all three attempts are used up. A code that falls in none of these classes is retried
     * at once, with no delay.
     */
    private suspend fun startConnectBillingClient(): Boolean {
        Logger.d("startConnectBillingClient")

        if (_googlePlayBillingClient.isReady) return true

        var retryAttempt: Int = 1
        while (retryAttempt < MAX_RETRY_ATTEMPT + 1) {
            val billingResult = awaitBillingServiceConnecting()
            val googlePlayBillingResponse = GooglePlayBillingResponse(billingResult.responseCode)

            if (googlePlayBillingResponse.isOk()) {
                return true
            }

            if (googlePlayBillingResponse.canFailGracefully) {
                return true
            }

            if (googlePlayBillingResponse.isRecoverableError()) {
                // The wait doubles with each attempt: 500 * 2^1 = 1000 ms, then 2000 ms, then 4000
                // ms, so three recoverable failures cost about 7 s before false is returned.
                val backOffMilliSeconds = 500 * (2.0.pow(retryAttempt)).toLong()
                delay(backOffMilliSeconds)

                // The warning is skipped after the third attempt because the loop ends next; the
                // delay above still runs first.
                if (retryAttempt < MAX_RETRY_ATTEMPT) {
                    Logger.w("Retrying($retryAttempt) to Init - code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}")
                }
            } else if (googlePlayBillingResponse.isNonrecoverableError() ||
                googlePlayBillingResponse.isTerribleFailure()
            ) {
                Logger.e("Failed to connect google play billing for token - code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}")
                return false
            }
            ++retryAttempt
        }
        return false
    }

    /**
     * Bridges startConnection's callback to a suspend result. The continuation resumes only from
     * onBillingSetupFinished; onBillingServiceDisconnected only logs, so a disconnect by itself
     * does not end the wait.
     */
    private suspend fun awaitBillingServiceConnecting(): BillingResult =
        suspendCoroutine { continuation ->

            _googlePlayBillingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    Logger.d("onBillingServiceDisconnected")
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    Logger.d("onBillingSetupFinished ${billingResult.responseCode} ${billingResult.debugMessage}")
                    // If the waiting job was cancelled, the setup result is only logged and the
                    // continuation is not resumed.
                    if (continuation.context.isActive) {
                        continuation.resume(
                            billingResult
                        )
                    }
                }
            })
        }

    /**
     * Returns true once the purchase screen has been launched; the purchase result itself arrives
     * later through onPurchasesUpdated. Each false return is also reported to the listener as
     * OnPurchaseFailed, with a store code mapped by toPurchaseErrorFromGooglePlay.
     */
    override fun startPurchase(
        activity: Activity,
        productId: String,
        offerToken: String,
        extraData: String
    ): Boolean {
        Logger.d("startPurchase $productId $offerToken $extraData")
        if (_googlePlayBillingClient.isReady == false) {
            Logger.e("startPurchase: BillingClient is not ready")
            // SERVICE_DISCONNECTED stands for a client that is not ready. It goes through the same mapping as
            // store response codes.
            _listener?.OnPurchaseFailed(
                productId,
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED.toPurchaseErrorFromGooglePlay().code,
                "startPurchase: BillingClient is not ready"
            )
            return false
        }
        // Only products returned by an earlier product fetch can be bought; unknown ids are
        // reported as ITEM_UNAVAILABLE.
        val productDetail = getProductDetails(productId)
        if (productDetail == null) {
            _listener?.OnPurchaseFailed(
                productId,
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE.toPurchaseErrorFromGooglePlay().code,
                "startPurchase: productDetail is not valid"
            )
            return false
        }
        val billingParamsProductBuilder =
            BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetail)

        // The offer token is applied only to products configured as Subscription. It is ignored
        // for other types, and a product with no cached configuration does not count as a
        // subscription.
        if (getProductType(productId) == ProductType.Subscription) {
            billingParamsProductBuilder.setOfferToken(offerToken)
        }
        val productParamsList = listOf(billingParamsProductBuilder.build())
        val billingParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productParamsList)
            .setObfuscatedAccountId(extraData)
            .build()

        _latestAttemptPurchaseProductId = productId

        val googlePlayBillingResult =
            _googlePlayBillingClient.launchBillingFlow(activity, billingParams)
        val googlePlayBillingResponse =
            GooglePlayBillingResponse(googlePlayBillingResult.responseCode)

        Logger.d(
            "launchBillingFlow: BillingResponse " + googlePlayBillingResponse.toString()
                    + " " + googlePlayBillingResult.debugMessage
        )

        // Only responses in these three error classes fail here. OK and any code outside those
        // classes return true and leave the outcome to onPurchasesUpdated.
        if (googlePlayBillingResponse.isTerribleFailure()
            || googlePlayBillingResponse.isNonrecoverableError()
            || googlePlayBillingResponse.isRecoverableError()
        ) {
            _listener?.OnPurchaseFailed(
                productId,
                googlePlayBillingResult.responseCode.toPurchaseErrorFromGooglePlay().code,
                googlePlayBillingResult.debugMessage
            )
            return false
        }

        return true
    }

    /**
     * Returns false when the client is not ready, the order id is unknown, the purchase's first
     * product id is empty, or the product has no configuration. Otherwise it launches the consume
     * or acknowledge job and returns true at once, before the store has answered.
     */
    override fun finishPurchase(orderId: String): Boolean {
        if (_googlePlayBillingClient.isReady == false) {
            Logger.e("finishPurchase: BillingClient is not ready")
            return false
        }

        val targetPurchase: Purchase = getPurchase(orderId) ?: return false
        val productId: String = targetPurchase.firstProductId()

        if (productId.isEmpty()) {
            return false
        }

        val productType: ProductType = getProductType(productId)
        if (productType == ProductType.None) {
            return false
        }

        // Consumables are consumed so they can be bought again; non-consumables and subscriptions
        // are only acknowledged. In each branch the raw Purchase leaves _cachedPurchases after the
        // store call returns, so a later fetch with the same token treats it as new.
        when (productType) {
            ProductType.Consumable -> {
                externalScope.launch {
                    consumePurchase(targetPurchase.purchaseToken)
                    _cachedPurchases.remove(targetPurchase)
                }
                return true
            }

            ProductType.NonConsumable -> {
                externalScope.launch {
                    acknowledgePurchase(targetPurchase.purchaseToken)
                    _cachedPurchases.remove(targetPurchase)
                }
                return true
            }

            ProductType.Subscription -> {
                externalScope.launch {
                    acknowledgePurchase(targetPurchase.purchaseToken)
                    _cachedPurchases.remove(targetPurchase)
                }
                return true
            }

            else -> return false
        }
    }

    /**
     * Refreshes product details and then starts a separate purchase refresh. queryPurchases
     * launches its own job, so the products callback below can fire before purchases are
     * processed; initialize, by contrast, awaits both purchase fetches.
     */
    override fun queryProducts(productConfigurations: List<ProductConfiguration>) {
        externalScope.launch {
            val (billingResult: BillingResult, storeProductDetails: List<ProductDetails>) =
                fetchProducts(productConfigurations)
            val internalProducts =
                storeProductDetails.toInternalProducts(_cachedProductConfigurations)

            queryPurchases()

            val googlePlayBillingResponse =
                GooglePlayBillingResponse(billingResult.responseCode)
            if (googlePlayBillingResponse.isOk()) {
                _listener?.OnFetchProductsSucceeded(
                    internalProducts
                )
            } else {
                _listener?.OnFetchProductsFailed(
                    billingResult.responseCode.toFetchErrorFromGooglePlay().code,
                    billingResult.debugMessage
                )
            }
        }
    }

    /**
     * Starts both purchase fetches in one job and does not wait for them. Results show up only
     * through the listener callbacks from processPurchases, and only purchases with new tokens are
     * reported.
     */
    override fun queryPurchases() {
        externalScope.launch {
            fetchPurchases(BillingClient.ProductType.INAPP)
            fetchPurchases(BillingClient.ProductType.SUBS)
        }
    }

    /**
     * Emptying _cachedPurchases first makes every fetched purchase count as new, so
     * processPurchases reports each one to the listener again before fetchListener hears the
     * outcome.
     */
    override fun clearAndFetchPurchases(fetchListener: IBillingFetchPurchasesListener) {
        externalScope.launch {
            _cachedPurchases.clear()

            val inappResult = fetchPurchases(BillingClient.ProductType.INAPP)
            val subsResult = fetchPurchases(BillingClient.ProductType.SUBS)

            val inappOk = GooglePlayBillingResponse(inappResult.responseCode).isOk()
            val subsOk = GooglePlayBillingResponse(subsResult.responseCode).isOk()

            // Only one failure is reported, and inapp is checked first. Example: inapp OK and subs
            // failing yields OnFetchPurchasesFailed with the subs code. Unlike the other
            // callbacks, this one passes the raw store response code rather than a mapped error
            // code.
            if (inappOk && subsOk) {
                fetchListener.OnFetchPurchasesSucceeded()
            } else {
                if (!inappOk) {
                    fetchListener.OnFetchPurchasesFailed(inappResult.responseCode, inappResult.debugMessage)
                } else {
                    fetchListener.OnFetchPurchasesFailed(subsResult.responseCode, subsResult.debugMessage)
                }
            }
        }
    }

    override fun getStoreCode(): String {
        return ""
    }

    /**
     * Answers at once with Unavailable when the client is not ready. Otherwise the answer comes
     * later from the store's billing config callback, which needs both an OK code and a non-null
     * config to succeed.
     */
    override fun getStoreCountryCode(listener: IBillingGetStoreCountryCodeListener) {
        if (!_googlePlayBillingClient.isReady) {
            Logger.e("getStoreCountryCode: BillingClient is not ready")
            listener.OnGetStoreCountryCodeFailed(BillingGetStoreCountryCodeError.Unavailable.code, "getStoreCountryCode: BillingClient is not ready")
            return
        }

        val params = GetBillingConfigParams.newBuilder().build()
        _googlePlayBillingClient.getBillingConfigAsync(params) { result, config ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK && config != null) {
                listener.OnGetStoreCountryCodeSucceeded(config.countryCode)
            } else {
                listener.OnGetStoreCountryCodeFailed(
                    result.responseCode.toGetStoreCountryCodeErrorFromGooglePlay().code,
                    result.debugMessage
                )
            }
        }
    }

    /**
     * Caches the configurations, then queries subscriptions and one-time products in two separate
     * store requests, each holding products of one type. Configurations with an empty productId
     * are dropped entirely, while those whose type maps to neither SUBS nor INAPP are cached but
     * never queried. The returned details come only from groups that answered OK.
     */
    private suspend fun fetchProducts(
        productConfigurations: List<ProductConfiguration>
    ): Pair<BillingResult, List<ProductDetails>> {
        if (_googlePlayBillingClient.isReady == false) {
            Logger.e("fetchProducts: BillingClient is not ready")
            return Pair(
                BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .setDebugMessage("fetchProducts: BillingClient is not ready")
                    .build(), emptyList()
            )
        }

        val configurations = productConfigurations.filter { it.productId.isNotEmpty() }
        configurations.forEach { _cachedProductConfigurations[it.productId] = it }

        // subs 처리
        val subsProducts: List<QueryProductDetailsParams.Product> = configurations
            .filter { it.productType.toGooglePlayProductType() == BillingClient.ProductType.SUBS }
            .map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it.productId)
                    .setProductType(it.productType.toGooglePlayProductType())
                    .build()
            }
        // inapp 처리
        val inappProducts: List<QueryProductDetailsParams.Product> = configurations
            .filter { it.productType.toGooglePlayProductType() == BillingClient.ProductType.INAPP }
            .map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it.productId)
                    .setProductType(it.productType.toGooglePlayProductType())
                    .build()
            }

        // Each group starts as BillingResponseCode.OK. A type with no configured
        // products therefore never makes the combined result fail.
        var subsResponse: GooglePlayBillingResponse = GooglePlayBillingResponse(BillingClient.BillingResponseCode.OK)
        var subsBillingResult: BillingResult = BillingResult()
        var inappResponse: GooglePlayBillingResponse = GooglePlayBillingResponse(BillingClient.BillingResponseCode.OK)
        var inappBillingResult: BillingResult = BillingResult()

        // Gets details only from groups that answered OK; a failed group adds nothing, even if the
        // store sent a list.
        val productDetailList = mutableListOf<ProductDetails>()

        if (subsProducts.isNotEmpty()) {
            // subs 처리
            val (billingResult, storeProductDetails) = awaitQueryingProducts(subsProducts)
            subsBillingResult = billingResult
            subsResponse = GooglePlayBillingResponse(billingResult.responseCode)

            if (subsResponse.isOk()) {
                productDetailList.addAll(storeProductDetails)
            }
        }

        if (inappProducts.isNotEmpty()) {
            // inapp 처리
            val (billingResult, storeProductDetails) = awaitQueryingProducts(inappProducts)
            inappBillingResult = billingResult
            inappResponse = GooglePlayBillingResponse(billingResult.responseCode)

            if (inappResponse.isOk()) {
                productDetailList.addAll(storeProductDetails)
            }
        }

        // When both groups fail, the subs failure wins. Example: subs OK with two details and
        // inapp failing returns the inapp result together with those two subs details, and callers
        // then treat the whole fetch as failed. When both succeed, the inapp result is returned.
        return if (subsResponse.isOk() && inappResponse.isOk()) {
            Pair(inappBillingResult, productDetailList)
        } else {
            if (!subsResponse.isOk()) {
                Logger.e("queryProducts: subs type querying error")
                Pair(subsBillingResult, productDetailList)
            } else {
                Logger.e("queryProducts: inapp type querying error")
                Pair(inappBillingResult, productDetailList)
            }
        }
    }

    /**
     * Wraps queryProductDetailsAsync in a suspend call. Returned details are added to
     * _cachedProductDetails before the caller resumes, skipping ids already cached, so the first
     * copy of a product's details is kept rather than replaced. Caching happens whatever the
     * response code, and the full store list is returned.
     */
    private suspend fun awaitQueryingProducts(
        productList: List<QueryProductDetailsParams.Product>
    ): Pair<BillingResult, List<ProductDetails>> =
        suspendCoroutine { continuation ->

            val params = QueryProductDetailsParams.newBuilder().apply {
                setProductList(productList)
            }
            _googlePlayBillingClient.queryProductDetailsAsync(
                params.build(),
                object : ProductDetailsResponseListener {
                    override fun onProductDetailsResponse(
                        billingResult: BillingResult,
                        productDetailsList: List<ProductDetails>
                    ) {
                        // 아직 캐싱되지 않은 상품 정보만 추가합니다.
                        productDetailsList.forEach { productDetails ->
                            if (getProductDetails(productDetails.productId) == null) {
                                _cachedProductDetails.add(productDetails)
                            }
                        }
                        continuation.resume(Pair(billingResult, productDetailsList))
                    }
                }
            )
        }

    /**
     * Accepts BillingClient.ProductType INAPP or SUBS. It returns the last BillingResult seen,
     * which is SERVICE_DISCONNECTED if the client is not ready. Purchases are only processed on OK or
     * canFailGracefully responses.
     */
    private suspend fun fetchPurchases(@BillingClient.ProductType productType: String): BillingResult {
        if (_googlePlayBillingClient.isReady == false) {
            Logger.e("fetchProducts: BillingClient is not ready")
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                .setDebugMessage("fetchPurchases: BillingClient is not ready").build()
        }

        // Starts as an empty BillingResult and is overwritten on each attempt, so the value
        // returned after the loop comes from the final attempt.
        var billingResult: BillingResult = BillingResult()
        var counter: Int = 1
        while (counter < MAX_RETRY_ATTEMPT + 1) {
            val queryPurchasesParams: QueryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build()

            // The suspending library extension returns a result that is destructured into its
            // BillingResult and the purchase list for this product type.
            val (queryBillingResult: BillingResult, purchaseList) =
                _googlePlayBillingClient.queryPurchasesAsync(
                    queryPurchasesParams
                )

            billingResult = queryBillingResult
            val googlePlayBillingResponse = GooglePlayBillingResponse(billingResult.responseCode)
            // Purchases are processed only on the attempt that ends the loop this way; failed
            // attempts never reach processPurchases.
            if (googlePlayBillingResponse.isOk() || googlePlayBillingResponse.canFailGracefully) {
                processPurchases(purchaseList)
                return billingResult
            }

            if (googlePlayBillingResponse.isRecoverableError()) {
                // Uses the same back-off as the other loops, 1000, 2000 and 4000 ms for attempts 1
                // to 3, after which the last BillingResult is returned.
                val backOffMilliSeconds = 500 * (2.0.pow(counter)).toLong()
                delay(backOffMilliSeconds)
                if (counter < MAX_RETRY_ATTEMPT) {
                    Logger.w("Retrying($counter) to queryPurchases - code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}")
                }
            } else if (googlePlayBillingResponse.isNonrecoverableError() || googlePlayBillingResponse.isTerribleFailure()
            ) {
                Logger.e("Failed to queryPurchases - code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}")
                return billingResult
            }
            ++counter
        }
        return billingResult
    }

    override fun onCreate(owner: LifecycleOwner) {
        Logger.d("onCreate")
    }

    // This just closes the connection
    override fun onDestroy(owner: LifecycleOwner) {
        // Ending the connection makes isReady false, so afterwards isAvailable returns false and
        // operations that check readiness fail early. A client that is not ready is left
        // untouched.
        Logger.d("onDestroy")
        _googlePlayBillingClient.let { billingClient ->
            if (billingClient.isReady) {
                Logger.d("BillingClient can only be used once -- closing connection")
                // BillingClient can only be used once.
                // After calling endConnection(), we must create a new BillingClient.
                billingClient.endConnection()
            }
        }
    }
    //endregion

    // region PurchasesUpdatedListener

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Logger.d("onPurchasesUpdated: $responseCode $debugMessage")
        // Only OK leads to processing. Every other code, including a user cancel, becomes
        // OnPurchaseFailed for the product id recorded by the latest startPurchase.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Both branches call processPurchases, which does nothing for a null list; the
                // split only adds a log line.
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
                    billingResult.responseCode.toPurchaseErrorFromGooglePlay().code,
                    debugMessage,
                )
            }
        }
    }

    /**
     * Handles purchases from both onPurchasesUpdated and fetchPurchases. Only purchases whose
     * first product has cached details and whose token is not yet cached are kept, and each kept
     * purchase is cached in raw and converted form, then reported once. Example: a fetch returning
     * tokens A and B when A is already cached reports only B.
     */
    private fun processPurchases(purchasesList: List<Purchase>?) {
        Logger.d("processPurchases: ${purchasesList?.size} purchase(s)")
        purchasesList?.let { purchases ->

            purchases.forEach { purchase ->
                Logger.d("#######")
                Logger.d("purchasesList / ProductId : " + purchase.firstProductId())
                Logger.d("purchasesList / OrderId : " + purchase.orderId)
                Logger.d("purchasesList / isAcknowledged : " + purchase.isAcknowledged)
                Logger.d("purchasesList / purchaseToken : " + purchase.purchaseToken)
                Logger.d("purchasesList / purchaseState : " + purchase.purchaseState)
                Logger.d("purchasesList / isAvailableProduct : " + isAvailableProduct(purchase.firstProductId()))
                Logger.d("#######")
            }

            // 라이프 타임동안 캐싱된 아이템을 Token으로 다시 한 번 검사합니다.
            val newPurchases = purchases.filter {
                isAvailableProduct(
                    it.firstProductId()
                ) && !isExistPurchaseByPurchaseToken(it.purchaseToken)
            }
            newPurchases.forEach { purchase ->
                Logger.d("newPurchases / ProductId : " + purchase.firstProductId())
            }

            // 캐싱합니다.
            _cachedPurchases.addAll(newPurchases)
            Logger.d("processPurchases: latestPurchases ${_cachedPurchases.size} newPurchases ${newPurchases.size}")

            // Only new purchases are converted, so _cachedInternalPurchases and _cachedPurchases
            // gain the same purchases in the same step.
            val internalPurchases: List<IPurchase> = newPurchases.map { it.toInternalPurchase() }
            _cachedInternalPurchases.addAll(internalPurchases)

            internalPurchases.forEach { internalPurchase ->
                Logger.d("processPurchases: ProductID : ${internalPurchase.productIds.first()}")

                val googlePlayPurchase: GooglePlayPurchase? =
                    internalPurchase as? GooglePlayPurchase
                // Only a GooglePlayPurchase in PURCHASED state counts as a success. Pending
                // purchases, and any converted purchase that is not a GooglePlayPurchase, are
                // reported as failures with the mapped code for 14. Since their tokens are now
                // cached, later fetches do not report them again unless the cache is cleared.
                when {
                    googlePlayPurchase?.purchaseState == Purchase.PurchaseState.PURCHASED -> {
                        _listener?.OnPurchaseSucceeded(internalPurchase)
                    }

                    else -> {
                        _listener?.OnPurchaseFailed(
                            internalPurchase.productIds.first(),
                            (14).toPurchaseErrorFromGooglePlay().code,
                            "Purchase State is not PURCHASED"
                        )
                    }
                }
            }
        }
    }

    // region 결제 소비 / 승인
    private suspend fun consumePurchase(purchaseToken: String): Boolean {
        // Consumes with the same three-attempt back-off as the other loops. Returns true on OK or
        // a canFailGracefully response, and false on a non-recoverable or terrible failure or when
        // the attempts run out; finishPurchase does not read this result.
        val consumeParams: ConsumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        Logger.d("ConsumePurchase : $purchaseToken")

        var counter = 1
        while (counter < MAX_RETRY_ATTEMPT + 1) {
            val consumeResult: ConsumeResult =
                _googlePlayBillingClient.consumePurchase(consumeParams)
            val billingResult = consumeResult.billingResult

            val googlePlayBillingResponse = GooglePlayBillingResponse(billingResult.responseCode)

            Logger.d("ConsumePurchase Response : " + billingResult.responseCode)
            if (googlePlayBillingResponse.isOk()) {
                Logger.d("Consume success - token: $purchaseToken")
                return true
            }

            if (googlePlayBillingResponse.canFailGracefully) {
                Logger.d("Token $purchaseToken is already owned.")
                return true
            }

            if (googlePlayBillingResponse.isRecoverableError()) {
                val backOffMilliSeconds = 500 * (2.0.pow(counter)).toLong()
                delay(backOffMilliSeconds)

                if (counter < MAX_RETRY_ATTEMPT) {
                    Logger.w("Retrying($counter) to consume for token $purchaseToken - code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}")
                }
            } else if (googlePlayBillingResponse.isNonrecoverableError() || googlePlayBillingResponse.isTerribleFailure()) {
                Logger.e("Failed to consume for token $purchaseToken - code: ${billingResult.responseCode}, message: ${billingResult.debugMessage}")
                return false
            }

            ++counter
        }

        return false
    }

    /**
     * 비소모성 결제 승인
     */
    private suspend fun acknowledgePurchase(purchaseToken: String): Boolean {
        // finishPurchase also uses this for subscriptions. It follows the same rules as
        // consumePurchase: true on OK or canFailGracefully, and false on a non-recoverable or
        // terrible failure or after three attempts, with waits of 1000, 2000 and 4000 ms after
        // recoverable failures.
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        var counter = 1
        while (counter < MAX_RETRY_ATTEMPT + 1) {
            val acknowledgePurchaseResult: BillingResult =
                _googlePlayBillingClient.acknowledgePurchase(acknowledgePurchaseParams)

            val googlePlayBillingResponse =
                GooglePlayBillingResponse(acknowledgePurchaseResult.responseCode)
            if (googlePlayBillingResponse.isOk()) {
                Logger.d("Acknowledge success - token: $purchaseToken")
                return true
            }

            if (googlePlayBillingResponse.canFailGracefully) {
                Logger.d("Token $purchaseToken is already owned.")
                return true
            }

            if (googlePlayBillingResponse.isRecoverableError()) {
                val backOffMilliSeconds = 500 * (2.0.pow(counter)).toLong()
                delay(backOffMilliSeconds)

                if (counter < MAX_RETRY_ATTEMPT) {
                    Logger.w("Retrying($counter) to acknowledge for token $purchaseToken - code: ${acknowledgePurchaseResult.responseCode}, message: ${acknowledgePurchaseResult.debugMessage}")
                }
            } else if (googlePlayBillingResponse.isNonrecoverableError() || googlePlayBillingResponse.isTerribleFailure()) {
                Logger.e("Failed to acknowledge for token $purchaseToken - code: ${acknowledgePurchaseResult.responseCode}, message: ${acknowledgePurchaseResult.debugMessage}")
                return false
            }

            ++counter
        }

        return false
    }
    //endregion
    //endregion
}
