/*
 * Builds the gateway query from SolveDexConfig (environment string, reception endpoint, package
 * name) plus the caller's advertising id, then maps the reply. On success the four URLs are copied
 * into ServerEndpoint, with in_game becoming inGame. A server error passes its code on; a thrown
 * error is logged and reported by its SolveDexAPIException code, or Unknown for any other
 * exception.
 */
package com.solvedex.provisioning.data.repository.impl

import com.solvedex.core.data.SolveDexConfig
import com.solvedex.core.domain.SolveDexResult
import com.solvedex.core.exception.SolveDexAPIException
import com.solvedex.core.network.ErrorNetworkResult
import com.solvedex.core.network.ErrorSolveDexResult
import com.solvedex.core.network.Success
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.core.network.toSolveDexResponse
import com.solvedex.core.util.Logger
import com.solvedex.provisioning.data.datasource.GatewayDataSource
import com.solvedex.provisioning.data.repository.GatewayRepository
import com.solvedex.provisioning.domain.model.ServerEndpoint

/** Asks the gateway for this app's service URLs, for the configured environment and reception. */
internal class DefaultGatewayRepository(
    private val config: SolveDexConfig,
    private val dataSource: GatewayDataSource,
) : GatewayRepository {

    override suspend fun fetchServerEndpoint(adId: String): SolveDexResult<ServerEndpoint> {
        val result = dataSource.fetchServerEndpoint(
            env = config.env.gatewayString,
            reception = config.receptionType.endpoint,
            packageName = config.packageName,
            adId = adId,
        ).toSolveDexResponse()
        return when (result) {
            is Success -> SolveDexResult.Success(
                SolveDexResponseCode.Success,
                ServerEndpoint(
                    reception = result.data.reception,
                    logging = result.data.logging,
                    inGame = result.data.in_game,
                    billing = result.data.billing,
                )
            )

            is ErrorSolveDexResult -> SolveDexResult.Failure(result.data.code)

            is ErrorNetworkResult -> {
                // Only this branch logs; server-side error codes return without a log line.
                Logger.e("fetchServerEndpoint, ${result.throwable.message}")
                // For example, an IOException from a dropped connection is not a
                // SolveDexAPIException, so the failure carries SolveDexResponseCode.Unknown.
                SolveDexResult.Failure(
                    (result.throwable as? SolveDexAPIException)?.responseCode ?: SolveDexResponseCode.Unknown
                )
            }
        }
    }
}
