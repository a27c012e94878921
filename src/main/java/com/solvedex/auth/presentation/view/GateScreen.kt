package com.solvedex.auth.presentation.view

/** The gate's two destinations: the login buttons and this device's previous accounts. */
sealed class GateScreen(val route: String) {
    object Gate : GateScreen("gate")
    object DeviceIdp : GateScreen("device_idp")
}
