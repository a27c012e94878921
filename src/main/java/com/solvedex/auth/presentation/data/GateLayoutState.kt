package com.solvedex.auth.presentation.data

/** What the gate shows: the login buttons, the previous accounts, or one of the two warning popups. */
enum class GateLayoutState { None, GateOpened, DeviceIdp, WarningGuest, RequireLinkAccountExceptGPGS }
