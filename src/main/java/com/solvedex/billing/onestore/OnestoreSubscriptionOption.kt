/*
 * Parses a subscription option JSON string once, at construction, into typed fields.
 */
package com.solvedex.billing.onestore

import org.json.JSONObject

internal data class OnestoreSubscriptionOption(private val jsonString: String) {
    val freeTrialPeriod: Int
    val paymentGracePeriod: Int
    val promotionPrice: String
    val promotionPriceMicros: Long
    val promotionUsePeriod: Int
    val subscriptionPeriod: Int
    val subscriptionPeriodUnitCode: Int

    init {
        // A malformed string makes JSONObject throw here. Missing keys instead get the opt
        // defaults: 0 for numbers and an empty string for text.
        val json = JSONObject(jsonString)
        freeTrialPeriod = json.optInt("freeTrialPeriod")
        paymentGracePeriod = json.optInt("paymentGracePeriod")
        promotionPrice = json.optString("promotionPrice")
        promotionPriceMicros = json.optLong("promotionPriceMicros")
        promotionUsePeriod = json.optInt("promotionUsePeriod")
        subscriptionPeriod = json.optInt("subscriptionPeriod")
        // Unit names become numeric codes, so "YEAR" gives 3. Any other text, including a missing
        // key, gives -1.
        subscriptionPeriodUnitCode = when(json.optString("subscriptionPeriodUnitCode")) {
            "MONTH" -> 2
            "YEAR" -> 3
            "DAY" -> 0
            else -> -1
        }
    }
}
