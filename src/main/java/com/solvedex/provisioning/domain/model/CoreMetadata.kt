package com.solvedex.provisioning.domain.model

import com.google.gson.Gson
import com.solvedex.core.RemoteConfigData

/** The metadata the back end returns at start-up, as the SDK uses it. */
data class CoreMetadata(
    val countryCode: String,
    val gameEndpoints: List<String>,
    val resourceEndpoints: List<String>,
    val resourceHash: String,
    val couponUrl: String,
    val clientServiceUrl: String,
    val isInReview: Boolean,
    val remoteConfigs: List<RemoteConfigData>,
    val updateInfo: UpdateInfo,
    val maintenanceInfo: MaintenanceInfo,
    val isDeviceLoginEnabled: Boolean,
    val loginTypesAllowed: List<String>?,
) {
    /** The JSON handed to the game's delegate. */
    fun toJsonString(): String = Gson().toJson(this)
}
