package com.solvedex.core.exception

import com.solvedex.core.network.entity.SolveDexBaseResponse
import com.solvedex.core.network.entity.SolveDexResponseCode

/** A failure known only by its response code (an HTTP error, an empty answer, a failed result). */
class SolveDexException(
    code: SolveDexResponseCode
) : SolveDexAPIException(SolveDexBaseResponse(code))
