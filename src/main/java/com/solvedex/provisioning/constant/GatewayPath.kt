package com.solvedex.provisioning.constant

/** The gateway's base URL for each reception type; a GATEWAY_BASE_URL meta-data overrides it. */
enum class GatewayPath(val path: String) {
    Origin("https://gateway.gamehub.example/"),
    Clone("https://gateway.gamehub-mirror.example/"),
    KRF("https://gateway.regionhub.example/"),
}
