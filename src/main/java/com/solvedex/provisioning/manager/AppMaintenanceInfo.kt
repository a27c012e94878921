package com.solvedex.provisioning.manager

import org.json.JSONObject

/** What the game gets for a force update or a maintenance. */
data class AppMaintenanceInfo(
    val type: AppMaintenanceType,
    val url: String,
    val message: String,
    val endTime: Long,
    val extra: String,
) {
    enum class AppMaintenanceType { APP_MAINTENANCE, FORCE_UPDATE }

    fun toJsonString(): String = JSONObject().apply {
        put("type", type.name)
        put("url", url)
        put("message", message)
        put("endTime", endTime)
        put("extra", extra)
    }.toString()
}
