package com.solvedex.core.exception

import com.solvedex.core.network.entity.SolveDexBaseResponse
import com.solvedex.core.network.entity.SolveDexResponseCode

/** A failure carrying a back-end response; its code is the response's. */
open class SolveDexAPIException(
    val response: SolveDexBaseResponse
) : Exception("${response.code.name} (${response.code.code})") {
    val responseCode: SolveDexResponseCode
        get() = response.code

    override val message: String
        get() = super.message!!
}
