package com.solvedex.provisioning.domain.interactor.impl

import com.solvedex.core.DeviceIdpLoginData
import com.solvedex.core.domain.SolveDexResult
import com.solvedex.provisioning.data.repository.DeviceIdpRepository
import com.solvedex.provisioning.domain.interactor.GetDeviceIdpLoginDataInteractor

class DefaultGetDeviceIdpLoginDataInteractor(
    private val repository: DeviceIdpRepository,
) : GetDeviceIdpLoginDataInteractor {
    /** The accounts that logged in on this device before, as the back end lists them. */
    override suspend fun fetchDeviceIdpLoginData(): SolveDexResult<List<DeviceIdpLoginData>> =
        repository.fetchDeviceIdpLoginData()
}
