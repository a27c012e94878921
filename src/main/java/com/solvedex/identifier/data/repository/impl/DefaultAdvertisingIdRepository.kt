/*
 * Hands each AdvertisingIdRepository call unchanged to AdvertisingIdDataSource, with no caching,
 * checks or conversion of its own. Any setup or threading needs belong to the data source.
 */
package com.solvedex.identifier.data.repository.impl

import android.content.Context
import com.solvedex.identifier.data.datasource.AdvertisingIdDataSource
import com.solvedex.identifier.data.repository.AdvertisingIdRepository

class DefaultAdvertisingIdRepository(
    private val advertisingIdDataSource: AdvertisingIdDataSource
) : AdvertisingIdRepository {
    override fun initialize(context: Context) = advertisingIdDataSource.initialize(context)

    override fun getId(): String = advertisingIdDataSource.getId()

    override fun isAdTrackingEnabled(): Boolean = advertisingIdDataSource.isAdTrackingEnabled()
}
