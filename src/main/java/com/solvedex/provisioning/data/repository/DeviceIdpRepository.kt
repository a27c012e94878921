/*
 * Contract for the device's earlier logins, mapped to DeviceIdpLoginData inside a SolveDexResult.
 */
package com.solvedex.provisioning.data.repository

import com.solvedex.core.DeviceIdpLoginData
import com.solvedex.core.domain.SolveDexResult

interface DeviceIdpRepository {
    suspend fun fetchDeviceIdpLoginData(): SolveDexResult<List<DeviceIdpLoginData>>
}
