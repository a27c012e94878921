/*
 * Calls the gateway's GET endpoint with environment, reception, package name and advertising id as
 * query parameters. It retries through executeWithRetry and wraps the reply as a NetworkResult,
 * which DefaultGatewayRepository then maps to a ServerEndpoint.
 */
package com.solvedex.provisioning.data.datasource

import com.solvedex.core.network.ErrorNetworkResult
import com.solvedex.core.network.NetworkResult
import com.solvedex.core.network.executeWithRetry
import com.solvedex.core.network.toNetworkResult
import com.solvedex.provisioning.data.dto.GatewayResponse
import com.solvedex.provisioning.data.service.GatewayService

class GatewayDataSource(
    private val gatewayService: GatewayService,
) {
    /** A request that cannot be sent or read ends as ErrorNetworkResult. */
    suspend fun fetchServerEndpoint(
        env: String,
        reception: String,
        packageName: String,
        adId: String,
    ): NetworkResult<GatewayResponse> = try {
        gatewayService.getServerEndpoint(env, reception, packageName, adId).executeWithRetry().toNetworkResult()
    } catch (e: Exception) {
        ErrorNetworkResult(e)
    }
}
