package com.solvedex.auth.data.dto

/** Asks the back end to forget one previous account of this device. */
data class DeleteDeviceIdpRequest(
    val melletia_id: String,
    val member_id: Long,
)
