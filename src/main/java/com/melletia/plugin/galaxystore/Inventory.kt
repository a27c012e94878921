/*
 * Caches the store SDK's product and owned-purchase objects in two hash maps keyed by item id.
 * Callers can look entries up by id or by a consume result, or export them as JSON arrays.
 * Products and purchases are filled and cleared separately, and the JSON exports re-parse the JSON
 * string that each object carries.
 */
package com.melletia.plugin.galaxystore

import com.samsung.android.sdk.iap.lib.vo.ConsumeVo
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import app.strings.rczna
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import wz.thmre

class Inventory {

    private val mProductMap: HashMap<String, ProductVo>

    private val mPurchaseMap: HashMap<String, OwnedProductVo>

    init {
        mProductMap = HashMap()
        mPurchaseMap = HashMap()
    }

    fun getProductDetail(storeId: String): ProductVo? {
        return mProductMap[storeId]
    }

    /**
     * Scans every owned product for a matching purchaseId instead of using the map key. It returns
     * the first match in hash-map order, or null when none carries that id.
     */
    fun getPurchase(consumeVo: ConsumeVo): OwnedProductVo? {
        for ((_, ownedProduct) in mPurchaseMap) {
            if (ownedProduct.purchaseId.equals(consumeVo.purchaseId)) {
                return ownedProduct
            }
        }
        return null
    }

    fun getPurchase(storeId: String): OwnedProductVo? {
        return mPurchaseMap[storeId]
    }

    /**
     * An id that is not present leaves the map unchanged.
     */
    fun erasePurchase(storeId: String) {
        if (mPurchaseMap.containsKey(storeId)) {
            mPurchaseMap.remove(storeId)
        }
    }

    fun clearPurchase() {
        mPurchaseMap.clear()
    }

    fun clearProduct() {
        mProductMap.clear()
    }

    fun addProductDetail(product: ProductVo) {
        // A product whose itemId is already stored replaces the earlier entry.
        mProductMap[product.itemId] = product
    }

    fun addPurchase(purchaseProduct: OwnedProductVo, productType: String) {
        // Only the first product type is kept in the purchase map
        when (productType) {
            rczna.wbsll() -> mPurchaseMap[purchaseProduct.itemId] = purchaseProduct
            // A type equal to thmre.zxkdj(), or any value matching neither branch, stores nothing.
            thmre.zxkdj() -> Unit
        }
    }

    @Throws(JSONException::class)
    fun getAllProductInfoJsonArray(): JSONArray {
        val jsonArray = JSONArray()
        for ((_, product) in mProductMap) {
            // Each product's own JSON string is parsed, and one malformed string throws
            // JSONException so no array is returned. Element order follows hash-map iteration, not
            // insertion order.
            val jsonObj = JSONObject(product.jsonString)
            jsonArray.put(jsonObj)
        }
        return jsonArray
    }

    @Throws(JSONException::class)
    fun getAllPurchaseInfoJsonArray(): JSONArray {
        val jsonArray = JSONArray()
        // Same rules as the product export: parse failures propagate, and order is hash-map order.
        val it: Iterator<MutableMap.MutableEntry<String, OwnedProductVo>> = mPurchaseMap.entries.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            val jsonPurchase = JSONObject(entry.value.jsonString)
            jsonArray.put(jsonPurchase)
        }
        return jsonArray
    }
}
