package com.solvedex.core.domain.observer

import com.solvedex.core.DeviceIdpLoginData
import kotlinx.coroutines.flow.MutableSharedFlow

/** Carries each new list of the device's previous accounts to the gate. */
class DeviceIdpListObserver {
    val flow = MutableSharedFlow<List<DeviceIdpLoginData>?>(replay = 1)
}
