/*
 * Billing store identifiers keyed by lowercase names.
 */
package com.solvedex.billing

enum class StoreType(val storeTypeString: String) {
    None(""),
    PlayStore("playstore"),
    OneStore("onestore"),
    GalaxyStore("galaxystore");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "PlayStore" yields None, which
         * Billing.initialize rejects.
         */
        fun fromString(value: String) = values().firstOrNull { it.storeTypeString == value } ?: None
    }
}
