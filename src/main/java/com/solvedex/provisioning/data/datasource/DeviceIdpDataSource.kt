/*
 * Sends one POST to the device-idp list endpoint with this device's Melletia id. It retries
 * through executeWithRetry and turns the reply into a NetworkResult.
 */
package com.solvedex.provisioning.data.datasource

import com.solvedex.core.network.ErrorNetworkResult
import com.solvedex.core.network.NetworkResult
import com.solvedex.core.network.executeWithRetry
import com.solvedex.core.network.toNetworkResult
import com.solvedex.identifier.manager.IdentifierManager
import com.solvedex.provisioning.data.dto.DeviceIdpRequest
import com.solvedex.provisioning.data.dto.DeviceIdpResponse
import com.solvedex.provisioning.data.service.MetadataRemoteService

class DeviceIdpDataSource(
    private val remoteService: MetadataRemoteService,
) {
    /** Asks for the accounts that logged in on this device, named by its Melletia id. */
    suspend fun fetchDeviceIdpLoginData(): NetworkResult<DeviceIdpResponse> = try {
        remoteService.getDeviceIdpLoginData(DeviceIdpRequest(IdentifierManager.getMelletiaId()))
            .executeWithRetry()
            .toNetworkResult()
    } catch (e: Exception) {
        // Any Exception, whether from reading the Melletia id, sending the request or parsing the
        // reply, ends here as ErrorNetworkResult instead of reaching the caller.
        ErrorNetworkResult(e)
    }
}
