package com.solvedex.billing

/**
 * A product the game asks a store about: its store id and how it is finished (consumed or
 * acknowledged).
 */
data class ProductConfiguration(
    val productId: String,
    val productType: ProductType
)
