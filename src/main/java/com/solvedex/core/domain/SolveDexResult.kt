package com.solvedex.core.domain

import com.solvedex.core.exception.SolveDexException
import com.solvedex.core.network.entity.SolveDexResponseCode

/** A domain call's outcome: its data with the code, or the failure's code. */
sealed class SolveDexResult<out T> {
    data class Success<out T>(val code: SolveDexResponseCode, val data: T) : SolveDexResult<T>()
    data class Failure(val code: SolveDexResponseCode) : SolveDexResult<Nothing>()

    fun get(): T? = (this as? Success)?.data

    /** Throws SolveDexException with the failure's code. */
    fun getOrThrow(): T = when (this) {
        is Success -> data
        is Failure -> throw SolveDexException(code)
    }
}
