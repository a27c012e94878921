package com.solvedex.auth.presentation.data

import com.solvedex.auth.domain.model.LoginPlatform

/** One previous account as DeviceIdpView shows it. */
data class DeviceIdpLoginUiData(
    val id: Long,
    val loginWith: LoginPlatform,
    val email: String,
    val date: LastLoginDateType,
    val canAutoLogin: Boolean,
)
