/*
 * Checks a promotion code with a blocking call inside a retry loop and returns the parsed result.
 * Each attempt executes the call, or a clone once it has run. An exception either ends the loop by
 * being rethrown, or waits a backoff or the server's Retry-After time before the next attempt. A
 * response that is not retried is converted to a NetworkResult, logged and returned.
 */
package com.solvedex.auth.data.datasource

import com.solvedex.auth.data.dto.PromotionRequest
import com.solvedex.auth.data.dto.PromotionResponse
import com.solvedex.auth.data.service.PromotionService
import com.solvedex.core.network.NetworkResult
import com.solvedex.core.network.defaultShouldRetry
import com.solvedex.core.network.toNetworkResult
import com.solvedex.core.network.toSolveDexResponse
import com.solvedex.core.util.Logger
import kotlinx.coroutines.delay
import retrofit2.HttpException
import retrofit2.Response

class PromotionDataSource(private val promotionService: PromotionService) {
    suspend fun checkPromotionCode(request: PromotionRequest): NetworkResult<PromotionResponse> {
        Logger.d(request.toString())
        val call = promotionService.checkPromotionCode(request)
        // With one attempt the loop runs once: attempt 0 is also the last, so exceptions are
        // rethrown and failed responses are returned without delay.
        val attempts = 1
        val baseDelayMillis = 100L
        for (attempt in 0 until attempts) {
            // Quadratic backoff: attempt 0 waits 0 ms, and attempt 2 would wait 2*2*100 = 400 ms.
            var delayMillis = attempt * attempt * baseDelayMillis
            val response: Response<PromotionResponse>
            try {
                // An executed call cannot be run again, so retry with a copy
                val actualCall = if (call.isExecuted) call.clone() else call
                response = actualCall.execute()
                // An HTTP error comes back as a response: a 429 before the last attempt is retried.
                if (!response.isSuccessful && attempt < attempts - 1 && defaultShouldRetry(HttpException(response))) {
                    throw HttpException(response)
                }
            } catch (e: Exception) {
                // Gives up on the last attempt, or when defaultShouldRetry rejects the exception.
                if (attempt == attempts - 1 || !defaultShouldRetry(e)) {
                    throw e
                }
                if (e is HttpException) {
                    val retryAfter = e.response()?.headers()?.get("Retry-After")
                    if (!retryAfter.isNullOrEmpty()) {
                        try {
                            // Retry-After is in seconds: as milliseconds plus 10, at least 100, so
                            // "5" gives 5010.
                            delayMillis = (retryAfter.toLong() * 1000 + 10).coerceAtLeast(baseDelayMillis)
                        } catch (ignored: NumberFormatException) {
                            // keep the computed backoff
                        }
                    }
                }
                delay(delayMillis)
                continue
            }
            return response.toNetworkResult().toSolveDexResponse().apply {
                Logger.d(this.toString())
            }
        }
        // Reached only if every attempt ends in continue. The last attempt rethrows instead, so
        // the loop exits by return or throw.
        throw IllegalStateException("Unknown exception from executeWithRetry")
    }
}
