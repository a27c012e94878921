package com.solvedex.core.constants

/** The authority of DeviceSecretProvider; the SDK's manifest declares it as ${applicationId}.devicesecret. */
object DeviceSecretContract {
    fun getAuthority(packageName: String): String = "$packageName.devicesecret"
}
