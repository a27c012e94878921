package com.solvedex.provisioning.data.dto

import com.solvedex.core.network.entity.SolveDexBaseResponse

/** The gateway's answer: the base URL of each service. */
data class GatewayResponse(
    val reception: String,
    val logging: String,
    val in_game: String,
    val billing: String,
) : SolveDexBaseResponse()
