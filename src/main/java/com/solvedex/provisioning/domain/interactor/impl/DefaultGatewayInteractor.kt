/*
 * Fetches the server endpoint by passing the advertising ID to the gateway repository.
 */
package com.solvedex.provisioning.domain.interactor.impl

import com.solvedex.core.domain.SolveDexResult
import com.solvedex.identifier.data.repository.AdvertisingIdRepository
import com.solvedex.provisioning.data.repository.GatewayRepository
import com.solvedex.provisioning.domain.interactor.GatewayInteractor
import com.solvedex.provisioning.domain.model.ServerEndpoint

class DefaultGatewayInteractor(
    private val gatewayRepository: GatewayRepository,
    private val advertisingIdRepository: AdvertisingIdRepository,
): GatewayInteractor {

    override suspend fun fetchEndpoint(): SolveDexResult<ServerEndpoint> {
        // Suspends for both the ID lookup and the fetch, and returns the repository's
        // SolveDexResult unchanged.
        return gatewayRepository.fetchServerEndpoint(advertisingIdRepository.getId())
    }
}
