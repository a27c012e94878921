package com.solvedex.provisioning.domain.model

/** The service base URLs the gateway returns. */
data class ServerEndpoint(
    val reception: String,
    val logging: String,
    val inGame: String,
    val billing: String,
)
