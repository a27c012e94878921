package com.solvedex.core.network

/** No usable answer: the request failed, or the answer had no body. */
data class ErrorNetworkResult(
    val throwable: Throwable
) : NetworkResult<Nothing>()
