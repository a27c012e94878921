/*
 * Contract for fetching the service URLs; the caller passes no advertising id here.
 */
package com.solvedex.provisioning.domain.interactor

import com.solvedex.core.domain.SolveDexResult
import com.solvedex.provisioning.domain.model.ServerEndpoint

interface GatewayInteractor {
    suspend fun fetchEndpoint(): SolveDexResult<ServerEndpoint>
}
