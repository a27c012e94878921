/*
 * A successful result whose get returns data instead of the base's null.
 */
package com.solvedex.core.network

data class Success<out T>(
    val data: T
) : NetworkResult<T>() {
    override fun get(): T = data
}
