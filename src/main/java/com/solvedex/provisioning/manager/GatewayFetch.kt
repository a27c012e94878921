/*
 * Fetches gateway endpoints and turns the outcome into a response code, storing the four received
 * values in Gateway.Internal only on success.
 */
package com.solvedex.provisioning.manager

import com.solvedex.core.Gateway
import com.solvedex.core.domain.SolveDexResult
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.provisioning.domain.interactor.GatewayInteractor

import kotlin.Lazy

internal suspend fun fetchGateway(gatewayInteractor: Lazy<GatewayInteractor>): SolveDexResponseCode {
    // Reading value creates the interactor on its first use, not when the Lazy is passed in.
    val result = gatewayInteractor.value.fetchEndpoint()
    when(result){
        is SolveDexResult.Success -> {
            Gateway.Internal.set(
                result.data.reception,
                result.data.logging,
                result.data.inGame,
                result.data.billing
            )
            return SolveDexResponseCode.Success
        }
        is SolveDexResult.Failure -> {
            // On failure Gateway.Internal is left as it was.
            return result.code
        }
    }
}
