/*
 * Connects the app's generic billing interface to the store's IapHelper. The helper reports
 * through callbacks, so fetchProducts and fetchPurchases wrap them in suspendCoroutine, and
 * coroutines launched on externalScope can await them in order. Fetched products are cached by
 * productId, and owned or newly paid purchases by transaction id. startPurchase refuses products
 * missing from the product cache, and finishPurchase needs both caches, so initialize or
 * queryProducts must run first. Results go to the listener set in initialize, except
 * clearAndFetchPurchases, which reports to its own listener.
 */
package com.solvedex.billing.galaxystore

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solvedex.billing.BillingFetchError
import com.solvedex.billing.BillingGetStoreCountryCodeError
import com.solvedex.billing.BillingInitializeError
import com.solvedex.billing.BillingPurchaseError
import com.solvedex.billing.IBillingClient
import com.solvedex.billing.IBillingFetchPurchasesListener
import com.solvedex.billing.IBillingGetStoreCountryCodeListener
import com.solvedex.billing.IBillingListener
import com.solvedex.billing.IProduct
import com.solvedex.billing.IPurchase
import com.solvedex.billing.ProductConfiguration
import com.solvedex.billing.ProductType
import com.solvedex.core.util.Logger
import com.samsung.android.sdk.iap.lib.constants.HelperDefine
import com.samsung.android.sdk.iap.lib.helper.IapHelper
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener
import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

// Samsung Galaxy Store billing implementation
class GalaxyStoreBillingClient(applicationContext: Context, private val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)) : DefaultLifecycleObserver, IBillingClient {
    /**
     * Set only by initialize, so every ?. call before that drops its event.
     */
    private var _listener: IBillingListener? = null
    private val _iapHelper: IapHelper = IapHelper.getInstance(applicationContext)
    // Store callbacks and the coroutines below change these from several threads.
    private val _cachedProducts = ConcurrentHashMap<String, IProduct>()
    private val _cachedPurchases = ConcurrentHashMap<String, IPurchase>()
    /**
     * True only after a successful fetchProducts has cached the id.
     */
    private fun isAvailableProduct(productId: String): Boolean = _cachedProducts.containsKey(productId)
    /**
     * Purchases are keyed by transactionId, which processPurchases uses as the map key.
     */
    private fun isExistPurchase(orderId: String): Boolean = _cachedPurchases.containsKey(orderId)
    /**
     * Passes the mode straight to the helper; this class does not store it.
     */
    fun setOperationMode(operationMode: HelperDefine.OperationMode) {
        _iapHelper.setOperationMode(operationMode)
    }
    override fun initialize(activity: Activity, listener: IBillingListener, productConfigurations: List<ProductConfiguration>) {
        _listener = listener

        // initialize returns at once; the coroutine fetches products, then purchases, then reports
        // success.
        externalScope.launch {
            val (error, products) = fetchProducts(productConfigurations)
            // A null error also counts as failure, because fetchProducts returns products only
            // when the store sent an ErrorVo whose code is 0.
            if ( error == null || error.errorCode != 0) {
                if(error == null){
                    _listener?.OnInitializeFailed(
                        BillingInitializeError.UnknownFailed.code,
                        "Unknown Failed"
                    )
                }else {
                    // parseErrorCode tries to read a code from errorString and falls back to
                    // errorCode before mapping it to an initialize error.
                    _listener?.OnInitializeFailed(
                        toInitializeErrorFromGalaxyStore(parseErrorCode(error.errorString, error.errorCode)).code,
                        error.errorDetailsString
                    )
                }
                return@launch
            }

            // The error returned here is ignored, so initialization still succeeds.
            // processPurchases launches its own coroutine, so OnPurchaseSucceeded for owned items
            // can come before or after OnInitializeSucceeded.
            fetchPurchases()

            _listener?.OnInitializeSucceeded(products)
        }
    }
    override fun startPurchase(activity: Activity, productId: String, offerToken: String, extraData: String): Boolean {
        Logger.d( "startPurchase: $productId")
        if (!isAvailableProduct(productId)) {
            _listener?.OnPurchaseFailed(productId, BillingPurchaseError.ProductUnavailable.code, "startPurchase: productDetail is not valid")
            return false
        }

        // The Boolean is whatever startPayment returns; the payment outcome arrives later in this
        // callback.
        return _iapHelper.startPayment(productId, "", OnPaymentListener{ error: ErrorVo?, purchase: PurchaseVo? ->
            if(error == null){
                _listener?.OnPurchaseFailed(productId, BillingPurchaseError.Unknown.code, "Unknown Failed")
                return@OnPaymentListener
            }

            if ( error.errorCode != 0) {
                _listener?.OnPurchaseFailed(productId, toPurchaseErrorFromGalaxyStore(parseErrorCode(error.errorString, error.errorCode)).code, error.errorDetailsString)
                return@OnPaymentListener
            }

            // A success without a PurchaseVo sends no event at all.
            if (purchase == null) {
                return@OnPaymentListener
            }

            // The consumable flag comes from the cached type of the product checked above.
            val product = _cachedProducts[productId]!!
            processPurchases(listOf(purchase.toInternalPurchase(product.productType == ProductType.Consumable)))
        })
    }
    override fun finishPurchase(orderId: String): Boolean {
        Logger.d( "finishPurchase: $orderId")
        // Only purchases already cached by processPurchases can be finished.
        val purchase = _cachedPurchases[orderId] ?: run {
            Logger.w( "Could not find purchase: $orderId")
            return false
        }

        // Only the first product id is checked; a non-consumable or uncached product returns false
        // without calling the store.
        val product = _cachedProducts[purchase.productIds.first()]
        if (product?.productType != ProductType.Consumable) {
            Logger.w( "Could not find consumable product: $orderId")
            return false
        }

        // Returns the helper's Boolean; the order leaves the cache only later, in this callback.
        return _iapHelper.consumePurchasedItems(purchase.purchaseToken) { error, result ->
            if(error == null){
                return@consumePurchasedItems
            }

            if(error.errorCode != 0){
                Logger.e( "failed consume purchase. error: ${error.errorString}")
                return@consumePurchasedItems
            }

            if(result == null){
                return@consumePurchasedItems
            }

            // Only the first result's statusCode is read. A code in the listed set drops the order
            // from the cache; any other code leaves it cached, so finishPurchase can be called
            // again.
            when (result.first().statusCode){
                0, 1, 2, 3, 4, 5 -> {
                    _cachedPurchases.remove(orderId)
                }
                else -> {
                    Logger.e( "failed consume purchase with service error}")
                }
            }
        }
    }
    override fun queryProducts(productConfigurations: List<ProductConfiguration>) {
        externalScope.launch {
            val (error, products) = fetchProducts(productConfigurations)
            // This launches separately, so purchases refresh in parallel and whatever the product
            // fetch's outcome.
            queryPurchases()

            if(error == null || error.errorCode != 0){
                if(error == null){
                    _listener?.OnFetchProductsFailed(
                        BillingFetchError.UnknownFailed.code,
                        "Unknown Failed"
                    )
                }else {
                    _listener?.OnFetchProductsFailed(
                        toFetchErrorFromGalaxyStore(parseErrorCode(error.errorString, error.errorCode)).code,
                        error.errorDetailsString
                    )
                }
                return@launch
            }

            _listener?.OnFetchProductsSucceeded(products)
        }
    }
    override fun queryPurchases() {
        externalScope.launch {
            fetchPurchases()
        }
    }
    override fun clearAndFetchPurchases(fetchListener: IBillingFetchPurchasesListener) {
        externalScope.launch {
            // Clearing first lets every owned purchase pass the isExistPurchase filter, so each is
            // reported to OnPurchaseSucceeded again.
            _cachedPurchases.clear()

            val error = fetchPurchases()

            // Failures go to fetchListener, not _listener. Success may be reported before the
            // purchases, since processPurchases reports from its own coroutine.
            if(error == null || error.errorCode != 0){
                if(error == null){
                    fetchListener.OnFetchPurchasesFailed(
                        BillingFetchError.UnknownFailed.code,
                        "Unknown Failed"
                    )
                }else {
                    fetchListener.OnFetchPurchasesFailed(
                        toFetchErrorFromGalaxyStore(parseErrorCode(error.errorString, error.errorCode)).code,
                        error.errorDetailsString
                    )
                }
                return@launch
            }

            fetchListener.OnFetchPurchasesSucceeded()
        }
    }
    override fun getStoreCode(): String {
        return ""
    }
    override fun getStoreCountryCode(listener: IBillingGetStoreCountryCodeListener) {
        // Always fails through the listener without calling the store.
        listener.OnGetStoreCountryCodeFailed(BillingGetStoreCountryCodeError.CannotUseOnThisStore.code,"Unavailable on GalaxyStore")
    }
    private fun processPurchases(purchasesList: List<IPurchase>) {
        Logger.d( "processPurchases: ${purchasesList.size} purchase(s)")

        externalScope.launch {
            // Skips purchases with an empty transactionId, an uncached product or an existing
            // cache entry. For example, of three owned items where one product is uncached and one
            // transaction is already cached, only one is reported.
            purchasesList.filter { purchase -> purchase.transactionId.isNotEmpty() && isAvailableProduct(purchase.productIds.first()) && !isExistPurchase(purchase.transactionId) }.forEach { purchase ->
                    // Put only if still absent, so a purchase that two threads see is reported once.
                    if (_cachedPurchases.putIfAbsent(purchase.transactionId, purchase) == null) {
                        _listener?.OnPurchaseSucceeded(purchase)
                    }
                }
        }
    }

    /**
     * All ids go in one comma-joined string, so ids a and b become "a,b". On any failure it
     * resumes with the store's error and an empty list.
     */
    private suspend fun fetchProducts(productConfigurations: List<ProductConfiguration>): Pair<ErrorVo?, List<GalaxyStoreProduct>> = suspendCoroutine { cont ->

        _iapHelper.getProductsDetails(productConfigurations.joinToString(",") {it.productId}, object : OnGetProductsDetailsListener {
                override fun onGetProducts(error: ErrorVo?, productList: ArrayList<ProductVo>?) {
                    val products = mutableListOf<GalaxyStoreProduct>()
                    if (error == null || error.errorCode != 0 || productList == null) {
                        cont.resume(Pair(error, products))
                        return
                    }

                    productList.forEach { productVo ->
                        products.add(productVo.toInternalProduct())
                    }

                    // Each returned product replaces its own entry; cached products missing from
                    // this response stay cached.
                    products.forEach { product ->
                        _cachedProducts.remove(product.productId)
                    }

                    products.forEach { product ->
                        _cachedProducts[product.productId] = product
                    }

                    cont.resume(Pair(error, products))
                }
            })
    }

    /**
     * Resumes after processPurchases has been called, but that method reports from its own
     * coroutine, so the caller can continue before the listener hears of purchases.
     */
    private suspend fun fetchPurchases(): ErrorVo? = suspendCoroutine { cont->
        _iapHelper.getOwnedList("all", OnGetOwnedListListener { error: ErrorVo?, results: ArrayList<OwnedProductVo>? ->
            if(error == null || error.errorCode != 0 || results == null){
                cont.resume(error)
                return@OnGetOwnedListListener
            }

            // The consumable flag is taken from each owned item, not from the product cache.
            val purchases = results.map { ownedProduct -> ownedProduct.toInternalPurchase(ownedProduct.isConsumable) }

            processPurchases(purchases)

            cont.resume(error)
        })
    }
    private fun parseErrorCode(errorString: String, fallbackErrorCode: Int): Int {
        return try {
            // Reads the second line up to any "/", with ":" and "IS" removed. For example, a
            // second line "IS42:/x" becomes "IS42/x", then "IS42", then 42. A missing line or
            // non-numeric text throws, and the fallback code is returned.
            errorString.split("\n")[1].replace(":", "").split("/")[0].replace("IS", "").toInt();
        } catch (e: Exception) {
            fallbackErrorCode;
        }
    }
    /**
     * Always true; nothing on the device is checked.
     */
    override fun isAvailable(): Boolean = true
}
