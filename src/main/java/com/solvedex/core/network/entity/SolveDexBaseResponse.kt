package com.solvedex.core.network.entity

/** The body every back-end answer shares: its result code. */
open class SolveDexBaseResponse(
    val code: SolveDexResponseCode = SolveDexResponseCode.Success,
)
