/*
 * Turns a Samsung ProductVo's string fields into typed subscription terms: period counts as Ints,
 * duration units as numeric codes, and the tiered price in micros. Every value is computed once,
 * when the object is built.
 */
package com.solvedex.billing.galaxystore

import com.samsung.android.sdk.iap.lib.vo.ProductVo

data class GalaxyStoreSubscriptionOption(
    private val product: ProductVo,
) {
    /**
     * A blank string counts as 0, but non-numeric text makes toInt throw from the constructor.
     */
    val freeTrialPeriod = product.freeTrialPeriod.ifBlank { "0" }.toInt()
    val subscriptionPeriod = product.subscriptionDurationMultiplier.ifBlank { "0" }.toInt()

    val isTieredSubscription = product.tieredSubscriptionYN == "Y"
    val tieredPrice: Long =
        if (isTieredSubscription) {
            // samsung stores the price without micros (e.g. 1.99)
            val price = product.tieredPrice.toDouble() * 1_000_000
            // toLong drops any fraction, so 1.99 gives 1990000 micros.
            price.toLong()
        } else {
            0L
        }
    /**
     * Stays empty for non-tiered products, so callers can't pick up a stale tiered string.
     */
    val tieredPriceString = if (isTieredSubscription) product.tieredPriceString else ""
    /**
     * Parsed even when the product isn't tiered, with blank read as 0.
     */
    val tieredSubscriptionPeriod = product.tieredSubscriptionDurationMultiplier.ifBlank { "0" }.toInt()

    // Unit codes: 0 = day, 1 = week, 2 = month, 3 = year, -1 = unknown
    val subscriptionPeriodUnitCode =
        when (product.subscriptionDurationUnit) {
            "DAY" -> 0
            "WEEK" -> 1
            "MONTH" -> 2
            "YEAR" -> 3
            else -> -1
        }
    /**
     * Uses the same 0–3 and -1 codes as subscriptionPeriodUnitCode, so the two units can be
     * compared directly.
     */
    val tieredSubscriptionPeriodUnitCode =
        when (product.tieredSubscriptionDurationUnit) {
            "DAY" -> 0
            "WEEK" -> 1
            "MONTH" -> 2
            "YEAR" -> 3
            else -> -1
        }
}
