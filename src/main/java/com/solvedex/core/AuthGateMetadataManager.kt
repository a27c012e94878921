/*
 * Keeps the device's Idp login data and allowed Idp list in memory, and passes identifier and
 * device-secret reads and writes through to other components. Each change to the login data,
 * whether a full replace or a per-member delete, goes through one setter. That setter stores the
 * list and then publishes it on an observer flow. The allowed list is stored without any
 * notification. Member id changes go through an adapter that writes to player prefs and reports
 * the outcome to a callback.
 */
package com.solvedex.core

import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.domain.interactor.DeviceSecretInteractor
import com.solvedex.core.domain.observer.DeviceIdpListObserver
import com.solvedex.core.storage.PlayerPrefsUtil
import com.solvedex.identifier.manager.IdentifierManager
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
            // The field is assigned before this launch, so the getter already returns the new list
            // while the emission to subscribers is still pending on the main scope.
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
        // Removes every entry with this member id and re-emits through the setter, even when
        // nothing matched; a null list stays null and null is emitted.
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

    /** Moves the logged-in user to another id (AuthManager.openPromotionView, Play Games). */
    fun interface AuthAdapter {
        fun updateAuthUser(userId: String, callback: (Result<Unit>) -> Unit)
    }

    /**
     * The only adapter implementation, which forwards straight to updateMid.
     */
    private val authAdapter = AuthAdapter { userId, callback -> updateMid(userId, callback) }

    fun getAuthAdapter(): AuthAdapter? = authAdapter

    /** Stores the logged-in member id (empty clears it). */
    fun updateMid(mid: String, callback: (Result<Unit>) -> Unit) {
        // An exception from storage becomes Result.failure instead of propagating; the callback
        // runs synchronously on the caller's thread.
        callback(runCatching { PlayerPrefsUtil.setLastLoggedInMid(mid) })
    }

    fun getAnonymousId(): String? = IdentifierManager.getAnonymousId()

    fun getMelletiaId(): String? = IdentifierManager.getMelletiaId()

    fun getDeviceSecret(): String {
        return deviceSecretInteractor.get()
    }

    fun updateDeviceSecret(newDeviceSecret: String) {
        deviceSecretInteractor.update(
            deviceSecret = newDeviceSecret
        )
    }
}
