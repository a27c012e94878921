/*
 * Body of the device-idp list POST; it names the device by its Melletia id.
 */
package com.solvedex.provisioning.data.dto

data class DeviceIdpRequest(
    val melletiaId: String,
)
