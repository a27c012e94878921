/*
 * Delegates both calls unchanged. A call runs from the interactor to the repository, then to the
 * local data source.
 */
package com.solvedex.core.domain.interactor.impl

import com.solvedex.core.data.repository.DeviceSecretRepository
import com.solvedex.core.domain.interactor.DeviceSecretInteractor

class DefaultDeviceSecretInteractor(
    private val deviceSecretRepository: DeviceSecretRepository
) : DeviceSecretInteractor {
    override fun get(): String = deviceSecretRepository.get()

    /**
     * Returns once the write is queued, because the data source uses apply.
     */
    override fun update(deviceSecret: String) = deviceSecretRepository.update(deviceSecret)
}
