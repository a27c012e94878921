package com.solvedex.core.network

import com.google.gson.Gson
import com.solvedex.core.exception.SolveDexException
import com.solvedex.core.network.entity.SolveDexBaseResponse
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.core.util.Logger
import kotlinx.coroutines.delay
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.ParameterizedType

/**
 * A successful response here means its body was missing; the HTTP code and message are only
 * logged, not kept in the exception.
 */
fun <T : Any> Response<T>.toSolveDexException(): SolveDexException =
    if (isSuccessful) {
        SolveDexException(SolveDexResponseCode.ResponseIsEmpty)
    } else {
        val code = code()
        val message = message()
        Logger.d("network error code: $code, message: ${message ?: "null"}")
        SolveDexException(SolveDexResponseCode.HttpError)
    }

suspend fun <T : Any> Call<T>.executeWithRetry(
    defaultDelay: Long = 100L,
    maxAttempts: Int = 1,
    shouldRetry: (e: Exception) -> Boolean = ::defaultShouldRetry,
): Response<T> {
    // With maxAttempts of 0 or less nothing runs, and the IllegalStateException below is thrown.
    repeat(maxAttempts) { iteration ->
        try {
            // A Call can be executed once only, so later attempts run on a clone.
            val clonedCall = if (isExecuted) clone() else this
            val response = clonedCall.execute()
            // execute() returns HTTP errors instead of throwing them: one that shouldRetry accepts
            // (429) is retried as a thrown one would be, while the last attempt's is returned.
            if (!response.isSuccessful && iteration < maxAttempts - 1 && shouldRetry(HttpException(response))) {
                throw HttpException(response)
            }
            return response
        } catch (e: Exception) {
            // On the last attempt, or when shouldRetry rejects the exception, it is rethrown as
            // is.
            if (iteration == maxAttempts - 1 || !shouldRetry(e)) {
                throw e
            }

            // Quadratic backoff by attempt index: with defaultDelay 100 the waits are 0, 100, 400
            // ms.
            var delayMillis = defaultDelay * iteration * iteration

            // Retry-header
            if (e is HttpException) {
                e.response()?.headers()?.get("Retry-After")?.let {
                    if (it.isNotEmpty()) {
                        try {
                            // Header value in seconds, as milliseconds plus 10, never below
                            // defaultDelay: "5" gives 5010. A non-numeric value keeps the backoff delay.
                            delayMillis = maxOf(it.toLong() * 1000 + 10, defaultDelay)
                        } catch (_: NumberFormatException) {
                            // ignore
                        }
                    }
                }
            }

            delay(delayMillis)
        }
    }
    throw IllegalStateException("Unknown exception from executeWithRetry")
}

/**
 * exception 별 retry 여부
 */
fun defaultShouldRetry(exception: Exception): Boolean =
    when (exception) {
        is HttpException -> exception.code() == 429 // HTTP 429: Too Many Requests
        is IOException -> true // Network error (client network error)
        else -> false
    }

internal fun <T : Any> Response<T>.toNetworkResult(): NetworkResult<T> {
    return try {
        // An error answer's body is read as the call's own type, as the converter reads a success;
        // one without a code (or not JSON) leaves the generic HTTP error below.
        val body = this.body() ?: errorBody()?.let { error ->
            runCatching {
                val type = (raw().request().tag(Invocation::class.java)!!.method().genericReturnType as ParameterizedType).actualTypeArguments[0]
                Gson().fromJson<T>(error.charStream(), type)?.takeIf { (it as? SolveDexBaseResponse)?.code != null }
            }.getOrNull()
        }
        when {
            // A non-successful response with a body counts as a SolveDex error; without a body it
            // becomes an HTTP or empty-body exception.
            this.isSuccessful && body != null ->
                Success(body)
            body != null ->
                ErrorSolveDexResult(body)

            else ->
                ErrorNetworkResult(this.toSolveDexException())
        }
    } catch (e: Exception) {
        // Any exception thrown while reading the response becomes ErrorNetworkResult instead of
        // propagating.
        ErrorNetworkResult(e)
    }
}
