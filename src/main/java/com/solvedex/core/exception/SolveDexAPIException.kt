package com.solvedex.core.exception

import com.solvedex.core.network.entity.SolveDexBaseResponse

/** A back-end answer turned into a failure: its code is the response's. */
class SolveDexAPIException(
    val response: SolveDexBaseResponse
) : SolveDexException(response.code)
