/*
 * Contract for the accounts that logged in on this device, as a SolveDexResult list.
 */
package com.solvedex.provisioning.domain.interactor

import com.solvedex.core.DeviceIdpLoginData
import com.solvedex.core.domain.SolveDexResult

interface GetDeviceIdpLoginDataInteractor {
    suspend fun fetchDeviceIdpLoginData(): SolveDexResult<List<DeviceIdpLoginData>>
}
