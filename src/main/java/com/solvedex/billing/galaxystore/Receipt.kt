package com.solvedex.billing.galaxystore

/**
 * The receipt JSON of a Galaxy Store purchase: its purchase id alone.
 */
data class Receipt(val purchaseId: String)
