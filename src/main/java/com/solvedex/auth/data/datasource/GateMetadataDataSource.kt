/*
 * Exposes gate metadata held by AuthGateMetadataManager and removes a member's device IdP login.
 * Both getters return the manager's lists as they are, possibly null. Deletion updates local state
 * before calling the remote service.
 */
package com.solvedex.auth.data.datasource

import com.solvedex.auth.data.dto.DeleteDeviceIdpRequest
import com.solvedex.auth.data.service.DeviceIdpRemoteService
import com.solvedex.core.AuthGateMetadataManager
import com.solvedex.core.DeviceIdpLoginData
import com.solvedex.core.network.NetworkResult
import com.solvedex.core.network.entity.SolveDexBaseResponse
import com.solvedex.core.network.toNetworkResult
import com.solvedex.identifier.manager.IdentifierManager

class GateMetadataDataSource(
    private val authGateMetadataManager: AuthGateMetadataManager,
    private val deviceIdpRemoteService: DeviceIdpRemoteService
) {
    fun getAllowedIdp(): List<String>? {
        return authGateMetadataManager.allowedIdpList
    }

    fun getDeviceIdpLoginData(): List<DeviceIdpLoginData>? {
        return authGateMetadataManager.deviceIdpLoginData
    }

    suspend fun deleteDeviceIdpLoginData(memberId: Long): NetworkResult<SolveDexBaseResponse> {
        // The local entry goes first, so it is removed even when the request below fails or
        // throws.
        authGateMetadataManager.deleteDeviceIdpLoginData(memberId)

        val melletiaId = IdentifierManager.getMelletiaId()
        // The request pairs the identifier from IdentifierManager with the member id. execute()
        // runs it synchronously, blocking the calling thread until the response arrives.
        val response = deviceIdpRemoteService.deleteDeviceIdp(
            DeleteDeviceIdpRequest(
                melletiaId,
                memberId
            )
        ).execute()

        return response.toNetworkResult()
    }
}
