package com.solvedex.core

/** One account that logged in on this device before, as the back end lists it. */
data class DeviceIdpLoginData(
    val memberId: Long,
    val idp: String,
    val email: String,
    val lastLoginDt: Long,
    val canAutoLogin: Boolean,
)
