package com.solvedex.core

import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.domain.interactor.DeviceSecretInteractor
import com.solvedex.core.domain.observer.DeviceIdpListObserver
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class AuthGateMetadataManager : SolveDexKoinComponent {

    private val deviceIdpListObserver by inject<DeviceIdpListObserver>()
    private val deviceSecretInteractor by inject<DeviceSecretInteractor>()
    private var _deviceIdpLoginData: List<DeviceIdpLoginData>? = null
    private var _allowedIdpList: List<String>? = null

    var deviceIdpLoginData: List<DeviceIdpLoginData>?
        get() = _deviceIdpLoginData
        internal set(value) {
            _deviceIdpLoginData = value
            DispatcherScope.mainCoroutineScope.launch {
                deviceIdpListObserver.flow.emit(value)
            }
        }

    var allowedIdpList: List<String>?
        get() = _allowedIdpList
        internal set(value) {
            _allowedIdpList = value
        }

    fun deleteDeviceIdpLoginData(memberId: Long) {
        deviceIdpLoginData = deviceIdpLoginData?.filterNot {
            it.memberId == memberId
        }
    }

    fun updateDeviceIdpLoginData(newDeviceIdpLoginData: List<DeviceIdpLoginData>) {
        deviceIdpLoginData = newDeviceIdpLoginData
    }

    fun updateAllowedIdpList(newAllowedIdpList: List<String>?) {
        allowedIdpList = newAllowedIdpList
    }

    fun getDeviceSecret(): String {
        return deviceSecretInteractor.get()
    }

    fun updateDeviceSecret(newDeviceSecret: String) {
        deviceSecretInteractor.update(
            deviceSecret = newDeviceSecret
        )
    }
}
