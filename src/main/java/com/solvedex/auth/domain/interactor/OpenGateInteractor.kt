/*
 * Lists the login platforms the gate offers and this device's saved logins; the saved list is
 * nullable.
 */
package com.solvedex.auth.domain.interactor

import com.solvedex.auth.domain.model.LoginPlatform
import com.solvedex.core.DeviceIdpLoginData

interface OpenGateInteractor {
    fun checkIdpList(): List<LoginPlatform>
    fun getDeviceIdpLoginData(): List<DeviceIdpLoginData>?
}
