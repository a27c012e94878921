package com.solvedex.provisioning.data.dto

import com.solvedex.core.network.entity.SolveDexBaseResponse

/** The accounts that logged in on this device before. */
data class DeviceIdpResponse(
    val device_idp_login_data: List<DeviceIdpLoginData>?,
) : SolveDexBaseResponse() {
    data class DeviceIdpLoginData(
        val member_id: Long,
        val idp: String,
        val email: String,
        val last_login_dt: Long,
        val can_auto_login: Boolean,
    )
}
