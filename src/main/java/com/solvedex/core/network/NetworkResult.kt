/*
 * A sealed result type whose get returns null unless overridden; getOrThrow throws the stored
 * throwable for network errors.
 */
package com.solvedex.core.network

sealed class NetworkResult<out T> {
    open fun get(): T? {
        return null
    }

    fun getOrThrow(): T? {
        return when (this) {
            is Success -> get()
            is ErrorSolveDexResult -> get()
            is ErrorNetworkResult -> throw throwable
        }
    }
}
