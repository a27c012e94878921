/*
 * Contract for the advertising id and its tracking flag, read after initialize.
 */
package com.solvedex.identifier.data.repository

import android.content.Context

interface AdvertisingIdRepository {
    fun initialize(context: Context)
    fun getId(): String
    fun isAdTrackingEnabled(): Boolean
}
