package com.solvedex.core.network

import com.solvedex.core.exception.SolveDexAPIException
import com.solvedex.core.network.entity.SolveDexBaseResponse
import com.solvedex.core.network.entity.SolveDexResponseCode

/**
 * NetworkResult 를 SolveDexResponse 로 변경합니다.
 */
internal fun <T> NetworkResult<T>.toSolveDexResponse(): NetworkResult<T> {
    // ErrorNetworkResult passes through unchanged; the other two are sorted again by their body.
    return when (this) {
        is Success -> handleBody(data, isError = false)
        is ErrorSolveDexResult -> handleBody(data, isError = true)
        is ErrorNetworkResult -> this
    }
}

private fun <T> handleBody(data: T, isError: Boolean): NetworkResult<T> {
    // A body that is not a SolveDexBaseResponse becomes ErrorNetworkResult with ResponseIsEmpty,
    // even when it is non-null.
    val solveDexResponse = data as? SolveDexBaseResponse

    if (solveDexResponse != null) {
        // An error body stays an error whatever its code; a successful one counts as Success only
        // for SolveDexResponseCode.Success.
        return if (isError) {
            ErrorSolveDexResult(data)
        } else {
            when (solveDexResponse.code) {
                SolveDexResponseCode.Success -> Success(data)
                else -> ErrorSolveDexResult(data)
            }
        }
    }

    return ErrorNetworkResult(
        SolveDexAPIException(SolveDexBaseResponse(SolveDexResponseCode.ResponseIsEmpty))
    )
}
