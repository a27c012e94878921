/*
 * Hands initialize and getId unchanged to AndroidIdDataSource. The repository keeps no state, so
 * the id it returns is the one the data source gives.
 */
package com.solvedex.identifier.data.repository.impl

import android.content.Context
import com.solvedex.identifier.data.datasource.AndroidIdDataSource
import com.solvedex.identifier.data.repository.AndroidIdRepository

class DefaultAndroidIdRepository(
    private val androidIdDataSource: AndroidIdDataSource
) : AndroidIdRepository {
    override fun initialize(context: Context) = androidIdDataSource.initialize(context)

    override fun getId(): String = androidIdDataSource.getId()
}
