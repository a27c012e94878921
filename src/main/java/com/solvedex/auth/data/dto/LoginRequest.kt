package com.solvedex.auth.data.dto

/**
 * A login with a platform's credential (empty for guest), or with a previous account of this device
 * (member_id and the device secret).
 */
data class LoginRequest(
    val idp: String,
    val credential: String,
    val melletia_id: String,
    val member_id: Long? = null,
    val device_secret: String = "",
)
