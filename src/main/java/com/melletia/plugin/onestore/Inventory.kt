/*
 * Holds the store's product details, one-time purchases and subscription purchases in three maps
 * keyed by productId. The maps are filled by addProductDetail and addPurchase and read back by id,
 * as lists or as JSON arrays. addPurchase picks the target map from the product type string. The
 * JSON helpers copy SDK fields one by one under fixed key names. Clearing and erasing reach only
 * the product and purchase maps, and no method here removes a subscription.
 */
package com.melletia.plugin.onestore

import com.lanrania.sdk.iap.ProductDetail
import com.lanrania.sdk.iap.PurchaseData
import app.strings.rczna
import org.json.JSONArray
import org.json.JSONObject
import wz.thmre

class Inventory {
    private var mProductMap: MutableMap<String, ProductDetail> = HashMap()
    private var mPurchaseMap: MutableMap<String, PurchaseData> = HashMap()
    private var mSubscribeMap: MutableMap<String, PurchaseData> = HashMap()

    fun getProductDetail(productId: String): ProductDetail? {
        return mProductMap[productId]
    }

    fun getPurchase(productId: String): PurchaseData? {
        return mPurchaseMap[productId]
    }

    fun getSubscription(productId: String): PurchaseData? {
        return mSubscribeMap[productId]
    }

    /**
     * Only the one-time purchase map is touched, so a subscription with the same productId stays
     * in mSubscribeMap.
     */
    fun erasePurchase(productId: String) {
        if (mPurchaseMap.containsKey(productId))
            mPurchaseMap.remove(productId)
    }

    fun clearPurchase() {
        mPurchaseMap.clear()
    }

    fun clearProductDetails() {
        mProductMap.clear()
    }

    /**
     * Returns a new list built from the current values, so later map changes don't alter it. Order
     * follows hash-map iteration.
     */
    fun getAllProductDetails(): List<ProductDetail> {
        return mProductMap.values.toList()
    }

    fun getAllPurchases(): List<PurchaseData> {
        return mPurchaseMap.values.toList()
    }

    fun getAllSubscriptions(): List<PurchaseData> {
        return mSubscribeMap.values.toList()
    }

    fun addProductDetail(d: ProductDetail) {
        // A detail with a productId that is already stored replaces the earlier entry.
        mProductMap[d.productId] = d
    }

    /**
     * A type matching neither value is dropped without error. If both calls returned the same
     * string, the purchase would go only to mPurchaseMap because that test runs first.
     */
    fun addPurchase(p: PurchaseData, productType: String) {
        if (productType == rczna.nnknm()) {
            mPurchaseMap[p.productId] = p
        } else if (productType == thmre.wicre()) {
            mSubscribeMap[p.productId] = p
        }
    }

    fun getProductDetailJson(productDetail: ProductDetail): JSONObject {
        val json = JSONObject()
        // JSONObject.put removes the key when the value is null, and an exception from any put
        // ends the block. The caller then gets an object holding only the fields written before
        // the failure, never an error.
        try {
            json.put("productId", productDetail.productId)
            json.put("price", productDetail.price)
            json.put("price_micros", productDetail.priceAmountMicros)
            json.put("title", productDetail.title)
            json.put("type", productDetail.type)
            json.put("currency", productDetail.priceCurrencyCode)
        } catch (err: Exception) {
            // skip
        }
        return json
    }

    fun getPurchaseJson(purchase: PurchaseData): JSONObject {
        val json = JSONObject()
        // Same partial-result rule as getProductDetailJson. Note that originalJson is written
        // under the key originPurchaseData.
        try {
            json.put("orderId", purchase.orderId)
            json.put("packageName", purchase.packageName)
            json.put("productId", purchase.productId)
            json.put("purchaseTime", purchase.purchaseTime)
            json.put("developerPayload", purchase.developerPayload)
            json.put("purchaseId", purchase.purchaseId)
            json.put("purchaseToken", purchase.purchaseToken)
            json.put("purchaseState", purchase.purchaseState)
            json.put("signature", purchase.signature)
            json.put("recurringState", purchase.recurringState)
            json.put("acknowledged", purchase.isAcknowledged)
            json.put("originPurchaseData", purchase.originalJson)
        } catch (err: Exception) {
            // skip
        }
        return json
    }


    /**
     * Each element comes from getProductDetailJson, so a failing field yields a partial object in
     * the array rather than stopping the export.
     */
    fun getAllProductDetailJson(): JSONArray {
        val jsonArray = JSONArray()
        val it = mProductMap.values.iterator()
        while (it.hasNext()) {
            val productDetail = it.next()
            jsonArray.put(getProductDetailJson(productDetail))
        }
        return jsonArray
    }

    fun getAllPurchaseJson(): JSONArray {
        val jsonArray = JSONArray()
        val it = mPurchaseMap.values.iterator()
        while (it.hasNext()) {
            val purchase = it.next()
            jsonArray.put(getPurchaseJson(purchase))
        }
        return jsonArray
    }

    fun getAllSubsPurchaseJson(): JSONArray {
        val jsonArray = JSONArray()
        val it = mSubscribeMap.values.iterator()
        while (it.hasNext()) {
            val purchase = it.next()
            jsonArray.put(purchase)
        }
        return jsonArray
    }
}
