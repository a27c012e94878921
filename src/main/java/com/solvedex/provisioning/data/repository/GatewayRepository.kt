/*
 * Contract for fetching service URLs from the gateway, given the advertising id.
 */
package com.solvedex.provisioning.data.repository

import com.solvedex.core.domain.SolveDexResult
import com.solvedex.provisioning.domain.model.ServerEndpoint

interface GatewayRepository {
    suspend fun fetchServerEndpoint(adId: String): SolveDexResult<ServerEndpoint>
}
