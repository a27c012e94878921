/*
 * Holds a store price as display text, an amount in micros and a currency code, filled from either
 * Play Billing pricing type.
 */
package com.solvedex.billing

import com.android.billingclient.api.ProductDetails

data class Price(
    var formatted: String = "",
    var amountMicros: Long = 0L,
    var currencyCode: String = ""
) {
    /**
     * Micros are millionths of a currency unit, so 1990000 means 1.99.
     */
    constructor(pricingPhase: ProductDetails.PricingPhase) : this() {
        formatted = pricingPhase.formattedPrice
        amountMicros = pricingPhase.priceAmountMicros
        currencyCode = pricingPhase.priceCurrencyCode
    }
    constructor(pricing: ProductDetails.OneTimePurchaseOfferDetails) : this() {
        formatted = pricing.formattedPrice
        amountMicros = pricing.priceAmountMicros
        currencyCode = pricing.priceCurrencyCode
    }
}
