package com.solvedex.billing

/**
 * A store product as the store clients report it to the game.
 */
interface IProduct {
    val productId: String
    val productType: ProductType
}
