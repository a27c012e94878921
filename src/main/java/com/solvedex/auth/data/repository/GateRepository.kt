package com.solvedex.auth.data.repository

import com.solvedex.auth.data.datasource.GateMetadataDataSource
import com.solvedex.core.DeviceIdpLoginData
import com.solvedex.core.network.NetworkResult
import com.solvedex.core.network.entity.SolveDexBaseResponse

/** What the gate shows, from provisioning's metadata: the allowed logins and this device's previous accounts. */
class GateRepository(private val gateMetadataDataSource: GateMetadataDataSource) {
    fun getAllowedIdpList(): List<String>? = gateMetadataDataSource.getAllowedIdp()

    fun getDeviceIdpLoginData(): List<DeviceIdpLoginData>? = gateMetadataDataSource.getDeviceIdpLoginData()

    suspend fun deleteDeviceIdpLoginData(memberId: Long): NetworkResult<SolveDexBaseResponse> =
        gateMetadataDataSource.deleteDeviceIdpLoginData(memberId)
}
