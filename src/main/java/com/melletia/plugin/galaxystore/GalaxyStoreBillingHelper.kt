/*
 * Bridges Samsung in-app purchases to Unity through one process-wide helper that implements all
 * four SDK listener interfaces, so it both sends each request and receives its callback. A product
 * request runs getProductDetails, then onGetProducts, which caches details and chains
 * getOwnedList, then onGetOwnedProducts, which sends products and purchases together. Payments and
 * consumes update the same Inventory. Every outcome is built by createUnityMessage and sent
 * through OvenUnityBridge.SendMessageOnUiThread. isFetch and toConsumeItemId carry state from a
 * request to its callback, so overlapping requests share them.
 */
package com.melletia.plugin.galaxystore

import android.app.Activity
import android.content.Context
import com.solvedex.base.OvenUnityBridge
import com.samsung.android.sdk.iap.lib.constants.HelperDefine
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo
import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import text.lookup.kdvau
import wrappers.strings.alnjb
import ho.toggt
import app.strings.rczna
import app.strings2.zqlrx
import app.ui.spnhi
import wz.thmre

class GalaxyStoreBillingHelper private constructor(context: Context) : OnGetProductsDetailsListener,
    OnGetOwnedListListener, OnPaymentListener, OnConsumePurchasedItemsListener {
    private var sBilling: GalaxyStoreBillingController = GalaxyStoreBillingController(context)
    /**
     * Caches product details and owned purchases, which initiatePurchase and consumeProduct check
     * before calling the store.
     */
    private val inventory: Inventory = Inventory()
    private val productIdList = ArrayList<String>()
    /**
     * Set by fetchProduct and cleared when the final product or owned-list message is sent. While
     * it is true, those messages go to the alternate Unity method name.
     */
    private var isFetch = false
    /**
     * Store id of the pending consume, placed into fake consume entries. It is reset to empty
     * after each consume callback.
     */
    private var toConsumeItemId: String = ""

    companion object {
        @Volatile
        private var _instance: GalaxyStoreBillingHelper? = null
        private const val PURCHASE_ITEM_INAVLID = -1005
        private const val CONSUME_INVALID_ID = 9226
        private const val CONSUME_SUCCESS_CODE = 0

        @JvmStatic
        fun getInstance(activity: Activity): GalaxyStoreBillingHelper {
            if (_instance == null) {
                onCreate(activity.applicationContext)
            }
            return _instance!!
        }

        @JvmStatic
        fun onCreate(context: Context) {
            if (_instance == null) {
                _instance = GalaxyStoreBillingHelper(context)
            }
        }
    }

    /**
     * Disposes the controller but keeps _instance, so a later getInstance returns this same helper
     * with billing unavailable.
     */
    fun onDestroy() {
        if (sBilling.isAvailable()) {
            sBilling.disposeIap()
        }
    }

    /**
     * Product details are cleared first. On success with at least one product, nothing is sent to
     * Unity here, and onGetOwnedProducts sends the combined message and resets isFetch. An empty
     * list takes the error path even when the code is 0.
     */
    override fun onGetProducts(error: ErrorVo, productList: ArrayList<ProductVo>) {
        inventory.clearProduct()
        if (error.errorCode == CONSUME_SUCCESS_CODE && productList.isNotEmpty()) {
            for (item in productList) {
                inventory.addProductDetail(item)
            }

            sBilling.getOwnedList(spnhi.idtbz(), this@GalaxyStoreBillingHelper)
            return
        }

        val messageJson = createUnityMessage(error)
        // Resetting isFetch only on the fetch path lets the next plain request use the default
        // method name again.
        if (!isFetch) {
            OvenUnityBridge.SendMessageOnUiThread(
                kdvau.uajyg(),
                messageJson.toString()
            )
        } else {
            isFetch = false
            OvenUnityBridge.SendMessageOnUiThread(
                thmre.xpggx(),
                messageJson.toString()
            )
        }
    }

    override fun onGetOwnedProducts(error: ErrorVo, ownedList: ArrayList<OwnedProductVo>) {
        // Purchases are cleared before refilling, so items the store no longer returns drop out of
        // the cache. On error the message holds only errorInfo, with no product or purchase
        // arrays.
        inventory.clearPurchase()

        val messageJson: JSONObject
        if (error.errorCode == CONSUME_SUCCESS_CODE) {
            for (item in ownedList) {
                inventory.addPurchase(item, item.type)
            }

            messageJson = createUnityMessage(error)
            val productsInfo = inventory.getAllProductInfoJsonArray()
            messageJson.put(toggt.nbnlb(), productsInfo)
            val purchasesInfo = inventory.getAllPurchaseInfoJsonArray()
            messageJson.put(thmre.qdmtq(), purchasesInfo)
        } else {
            messageJson = createUnityMessage(error)
        }

        if (!isFetch) {
            OvenUnityBridge.SendMessageOnUiThread(
                rczna.lpqvn(),
                messageJson.toString()
            )
        } else {
            isFetch = false
            OvenUnityBridge.SendMessageOnUiThread(
                toggt.ldmjl(),
                messageJson.toString()
            )
        }
    }

    /**
     * A successful payment with a null purchase sends no message. The purchase is rebuilt as an
     * OwnedProductVo from its JSON, so consumeProduct can later find it.
     */
    override fun onPayment(error: ErrorVo, purchase: PurchaseVo?) {
        if (error.errorCode == CONSUME_SUCCESS_CODE) {
            if (purchase != null) {
                val ownedVo = OwnedProductVo(purchase.jsonString)
                inventory.addPurchase(ownedVo, purchase.type)
                val purchasesArray = JSONArray()
                purchasesArray.put(JSONObject(purchase.jsonString))

                OvenUnityBridge.SendMessageOnUiThread(
                    "OnGalaxyStorePurchaseResult",
                    createUnityMessage(error, purchasesArray).toString()
                )
            }
        } else {
            val response = createUnityMessage(error)
            // Failures carry an empty results array, so Unity sees a results key on both paths.
            response.put("results", JSONArray())
            OvenUnityBridge.SendMessageOnUiThread(
                "OnGalaxyStorePurchaseResult",
                response.toString()
            )
        }
    }

    /**
     * Each consumed item is looked up and erased from the cache. Successful entries get the cached
     * item id, and failed ones are replaced by a fake entry carrying the item's status.
     */
    override fun onConsumePurchasedItems(error: ErrorVo, consumeList: ArrayList<ConsumeVo>) {
        val response = createUnityMessage(error)
        if (error.errorCode == CONSUME_SUCCESS_CODE) {
            val resultArray = JSONArray()
            for (item in consumeList) {
                val ownedProduct = inventory.getPurchase(item)

                // Stays null when no cached purchase matches. JSONObject.put with a null value
                // removes the key, so that entry ends up with no item id field.
                var itemId: String? = null
                if (ownedProduct != null) {
                    inventory.erasePurchase(ownedProduct.itemId)
                    itemId = ownedProduct.itemId
                }

                if (item.statusCode == CONSUME_SUCCESS_CODE) {
                    val itemJson = JSONObject(item.jsonString)
                    itemJson.put(rczna.bornd(), itemId)
                    resultArray.put(itemJson)
                } else {
                    // createFakeConsume returns a one-element array, so each failed entry is
                    // nested as an array holding toConsumeItemId and the item's status.
                    resultArray.put(createFakeConsume(item.statusCode, item.statusString))
                }
            }
            response.put(thmre.yoaof(), resultArray)
        } else {
            response.put(thmre.yoaof(), createFakeConsume())
        }

        OvenUnityBridge.SendMessageOnUiThread(
            rczna.uahlj(),
            response.toString()
        )
        // Cleared only after the message is built, because createFakeConsume reads it above.
        toConsumeItemId = ""
    }

    // 상품 정보 요청
    fun getProductList(productIds: Array<String>) {
        productIdList.clear()
        productIdList.addAll(productIds)

        // An empty array sends no request, and Unity receives no callback.
        if (productIdList.isEmpty()) return
        sBilling.getProductDetails(
            productIds.joinToString(kdvau.wdgpx()),
            this
        )
    }

    fun setGalaxyStoreOperationMode(mode: Int) {
        if (!sBilling.isAvailable()) return
        // For example, mode 2 or -1 falls to the else branch and selects OPERATION_MODE_TEST.
        when (mode) {
            0 -> sBilling.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_TEST_FAILURE)
            1 -> sBilling.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION)
            else -> sBilling.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_TEST)
        }
    }

    // 상품 결제 요청
    fun initiatePurchase(productId: String, developerPayload: String) {
        if (!sBilling.isAvailable()) return

        val product = inventory.getProductDetail(productId)
        // A product id not cached by an earlier product list skips this check and goes straight to
        // payment.
        if (product != null && product.isConsumable == false) {
            val error = ErrorVo()
            error.setError(PURCHASE_ITEM_INAVLID, "")
            val result = createUnityMessage(error)
            OvenUnityBridge.SendMessageOnUiThread(
                toggt.ngiug(),
                result.toString()
            )
            return
        }
        sBilling.requestProduct(productId, developerPayload, this)
    }

    // 상품 정보를 다시 가져옴
    fun fetchProduct(productIds: Array<String>) {
        if (!sBilling.isAvailable()) return

        // Set before the request so both later callbacks use the alternate method names.
        isFetch = true
        getProductList(productIds)
    }

    // 구매한 상품 소비 요청
    @Throws(JSONException::class)
    fun consumeProduct(storeId: String, purchaseId: String) {
        if (!sBilling.isAvailable()) return

        // Set before the check so the fake consume entry in the failure branch carries this
        // storeId.
        toConsumeItemId = storeId
        val purchase = inventory.getPurchase(storeId)
        // Both must match: a purchaseId that differs from the one cached for this storeId is
        // rejected locally with no store call.
        if (purchase != null && purchase.purchaseId == purchaseId) {
            sBilling.consumeProduct(purchaseId, this)
        } else {
            val errorVo = ErrorVo()
            errorVo.setError(-1002, spnhi.tmveh(), kdvau.rzbhi())
            val messageJson = createUnityMessage(errorVo)
            val resultArray = createFakeConsume()
            messageJson.put(toggt.fqwmg(), resultArray)
            OvenUnityBridge.SendMessageOnUiThread(thmre.jcwvp(), messageJson.toString())
        }
    }

    fun isGalaxyStoreAvailable(): Boolean {
        return sBilling.isAvailable()
    }

    @Throws(JSONException::class)
    fun createUnityMessage(error: ErrorVo, results: JSONArray? = null): JSONObject {
        val messageJson = JSONObject()
        val errorJson = JSONObject()
        errorJson.put("errorCode", error.errorCode)
        errorJson.put("errorString", error.errorString)
        errorJson.put("extraString", error.extraString)
        messageJson.put("errorInfo", errorJson)
        if (results != null) {
            messageJson.put("results", results)
        }
        return messageJson
    }

    @Throws(JSONException::class)
    private fun createFakeConsume(
        statusCode: Int = 0,
        statusString: String = ""
    ): JSONArray {
        val consumeArray = JSONArray()
        val fakeConsume = JSONObject()
        fakeConsume.put(rczna.ejbzi(), toConsumeItemId)
        fakeConsume.put(kdvau.bsgfk(), "")
        fakeConsume.put(zqlrx.cotyo(), statusString)
        fakeConsume.put(alnjb.mhmuj(), statusCode)
        return consumeArray.put(fakeConsume)
    }
}
