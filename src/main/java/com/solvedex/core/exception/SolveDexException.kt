package com.solvedex.core.exception

import com.solvedex.core.network.entity.SolveDexResponseCode

/** A failure carrying its response code. */
open class SolveDexException(
    val responseCode: SolveDexResponseCode
) : Exception("${responseCode.name} (${responseCode.code})") {
    override val message: String
        get() = super.message!!
}
