/*
 * Integer-coded product kinds, with None (-1) as the fallback.
 */
package com.solvedex.billing

enum class ProductType(val productTypeInteger: Int) {
    None(-1),
    Consumable(0),
    NonConsumable(1),
    Subscription(2);

    companion object {
        /**
         * Unknown integers, such as 7, map to None.
         */
        fun fromInt(value: Int) = values().firstOrNull { it.productTypeInteger == value } ?: None
    }
}
