/*
 * Passes both calls straight to LocalDeviceSecretDataSource and adds no cache, so every get reads
 * SharedPreferences again.
 */
package com.solvedex.core.data.repository.impl

import com.solvedex.core.data.datasource.LocalDeviceSecretDataSource
import com.solvedex.core.data.repository.DeviceSecretRepository

class DefaultDeviceSecretRepository(
    private val localDeviceSecretDataSource: LocalDeviceSecretDataSource
) : DeviceSecretRepository {
    /**
     * Gives "" when no secret has been stored.
     */
    override fun get(): String = localDeviceSecretDataSource.get()

    override fun update(deviceSecret: String) = localDeviceSecretDataSource.update(deviceSecret)
}
