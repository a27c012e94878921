/*
 * POSTs the agreed terms and the push consent to the terms endpoint, retrying through
 * executeWithRetry, and returns the base response as a NetworkResult.
 */
package com.solvedex.provisioning.data.datasource

import com.solvedex.core.data.SolveDexConfig
import com.solvedex.core.network.ErrorNetworkResult
import com.solvedex.core.network.NetworkResult
import com.solvedex.core.network.entity.SolveDexBaseResponse
import com.solvedex.core.network.executeWithRetry
import com.solvedex.core.network.toNetworkResult
import com.solvedex.core.util.Logger
import com.solvedex.provisioning.data.dto.TermsRequest
import com.solvedex.provisioning.data.service.ExtraTermsRemoteService

class RemoteTermsDataSource(
    private val config: SolveDexConfig,
    private val service: ExtraTermsRemoteService,
) {
    /** A request that cannot be sent or read ends as ErrorNetworkResult; debuggable apps log it. */
    suspend fun updateTerms(request: TermsRequest): NetworkResult<SolveDexBaseResponse> = try {
        // The whole request, including the access and push tokens, is logged only when the config
        // marks the app debuggable.
        if (config.isDebuggable) Logger.d("updateTerms $request")
        service.updateTerms(request).executeWithRetry().toNetworkResult()
    } catch (e: Exception) {
        ErrorNetworkResult(e)
    }
}
