package com.solvedex.core.network

/** The back end answered with a body whose code is not Success. */
data class ErrorSolveDexResult<out T>(
    val data: T
) : NetworkResult<T>()
