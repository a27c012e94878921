/*
 * Runs the login gate screen. It loads the saved device accounts and turns each one into a UI row
 * with a relative last-login date. It then picks the layout to show in layoutState. Button
 * handlers, back-key events and account deletion all rewrite layoutState, and entering GateOpened
 * or DeviceIdp also logs a breadcrumb. Two viewModelScope coroutines keep the account list in step
 * with DeviceIdpListObserver and send back-key events to backButtonPressed, which can only pop the
 * navigation stack after updateNavController has supplied a controller.
 */
package com.solvedex.auth.presentation.viewmodel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.solvedex.auth.domain.interactor.DeleteDeviceIdpInteractor
import com.solvedex.auth.domain.interactor.LoginInteractor
import com.solvedex.auth.domain.interactor.OpenGateInteractor
import com.solvedex.auth.domain.model.LoginPlatform
import com.solvedex.auth.presentation.data.DeviceIdpLoginUiData
import com.solvedex.auth.presentation.data.GateLayoutState
import com.solvedex.auth.presentation.data.LastLoginDateType
import com.solvedex.auth.presentation.observer.GateBackKeyObserver
import com.solvedex.breadcrumb.Breadcrumb
import com.solvedex.core.CultureManager
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.DeviceIdpLoginData
import com.solvedex.core.domain.observer.DeviceIdpListObserver
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GateViewModel(
    private val openGateInteractor: OpenGateInteractor,
    private val loginInteractor: LoginInteractor,
    private val deleteDeviceIdpInteractor: DeleteDeviceIdpInteractor,
    private val gateBackKeyObserver: GateBackKeyObserver,
    private val deviceIdpListObserver: DeviceIdpListObserver,
    private val breadcrumb: Breadcrumb,
) : ViewModel() {

    val deviceIdpData: MutableStateFlow<List<DeviceIdpLoginUiData>?> = MutableStateFlow(null)
    val havePreviousAccounts: MutableStateFlow<Boolean>
    val layoutState: MutableStateFlow<GateLayoutState> = MutableStateFlow(GateLayoutState.None)
    var localeUpdatedResource: Resources? = null
        private set

    /**
     * initiate fills deviceIdpData first, so havePreviousAccounts starts from the loaded list.
     */
    init {
        initiate()
        havePreviousAccounts = MutableStateFlow(!deviceIdpData.value.isNullOrEmpty())

        viewModelScope.launch {
            deviceIdpListObserver.flow.collect {
                deviceIdpData.emit(
                    it?.map { data ->
                        convertToDeviceIdpLoginUiData(data)
                    }
                )

                // A null or empty list sets this to false. Only this collector updates the flag
                // after construction.
                havePreviousAccounts.value = !it.isNullOrEmpty()
            }
        }
        viewModelScope.launch {
            gateBackKeyObserver.flow.collect {
                // Passes whatever controller is stored when the event arrives. If it is null, the
                // popBackStack call is skipped.
                backButtonPressed(navController)
            }
        }
    }

    internal var navController: NavHostController? = null

    fun updateNavController(controller: NavHostController) {
        navController = controller
    }

    /**
     * Asks the interactor again on every read. Nothing is cached.
     */
    val allowedLoginPlatforms: Array<LoginPlatform>
        get() = openGateInteractor.checkIdpList().toTypedArray()

    fun initiate() {
        deviceIdpData.value = openGateInteractor.getDeviceIdpLoginData()?.map { data ->
            convertToDeviceIdpLoginUiData(data)
        }

        localeUpdatedResource = SolveDexSDK.getLocaleUpdatedContext()?.resources

        // A null or empty account list opens the regular gate. Any saved account shows the device
        // account picker instead.
        if (deviceIdpData.value.isNullOrEmpty()) {
            layoutState.value = GateLayoutState.GateOpened
            callBreadcrumb(GateLayoutState.GateOpened)
        } else {
            layoutState.value = GateLayoutState.DeviceIdp
            callBreadcrumb(GateLayoutState.DeviceIdp)
        }
    }

    fun loginButtonClicked(idp: LoginPlatform) {
        when (idp) {
            LoginPlatform.Google ->
                loginInteractor.startGoogleLogin()
            // Google Play login does not start here. The popup is shown first, and
            // warningGPGSLoginPopupClosed starts the login.
            LoginPlatform.GooglePlay ->
                if (layoutState.value != GateLayoutState.RequireLinkAccountExceptGPGS)
                    layoutState.value = GateLayoutState.RequireLinkAccountExceptGPGS
            LoginPlatform.Apple ->
                loginInteractor.startAppleLogin()
            LoginPlatform.Facebook ->
                loginInteractor.startFacebookLogin()
            LoginPlatform.SolveDex ->
                loginInteractor.startEmailLogin()
            // Guest login also goes through a warning popup first. confirmGuestLogin starts it.
            LoginPlatform.Guest ->
                if (layoutState.value != GateLayoutState.WarningGuest)
                    layoutState.value = GateLayoutState.WarningGuest
            else -> Unit
        }
    }

    fun deviceIdpLoginRequested(
        platform: LoginPlatform,
        memberId: Long,
        email: String,
        canAutoLogin: Boolean,
    ) {
        loginInteractor.startDeviceIdpLogin(platform, memberId, email, canAutoLogin)
    }

    fun deleteDeviceIdpButtonClicked(memberId: Long) {
        // Removes the row locally before the deletion is requested. A null list stays null.
        deviceIdpData.value = deviceIdpData.value
            ?.filter { it.id != memberId }

        // When the last row is removed, the screen falls back to the regular gate.
        // havePreviousAccounts is not changed here.
        if (deviceIdpData.value.isNullOrEmpty()) {
            layoutState.value = GateLayoutState.GateOpened
            callBreadcrumb(GateLayoutState.GateOpened)
        }

        deleteDeviceIdpInteractor.delete(memberId)
    }

    fun confirmGuestLogin() {
        loginInteractor.startGuestLogin()
    }

    fun warningGuestLoginPopupClosed() {
        layoutState.value = GateLayoutState.GateOpened
    }

    fun warningGPGSLoginPopupClosed() {
        loginInteractor.startGooglePlayGamesLogin()
        layoutState.value = GateLayoutState.GateOpened
    }

    fun newAccountLoginClicked() {
        layoutState.value = GateLayoutState.GateOpened
        callBreadcrumb(GateLayoutState.GateOpened)
    }

    fun deviceIdpViewRequested() {
        // Acts only from GateOpened when saved accounts exist. It pops the navigation entry before
        // switching back to the picker.
        if (havePreviousAccounts.value && layoutState.value == GateLayoutState.GateOpened) {
            navController?.popBackStack()
            layoutState.value = GateLayoutState.DeviceIdp
            callBreadcrumb(GateLayoutState.DeviceIdp)
        }
    }

    /**
     * GateOpened returns to the picker if accounts exist, otherwise it cancels login. DeviceIdp
     * cancels login. Both popups close back to GateOpened without logging a breadcrumb.
     */
    fun backButtonPressed(navController: NavHostController?) {
        when (layoutState.value) {
            GateLayoutState.GateOpened -> {
                if (havePreviousAccounts.value) {
                    navController?.popBackStack()
                    layoutState.value = GateLayoutState.DeviceIdp
                    callBreadcrumb(GateLayoutState.DeviceIdp)
                } else {
                    loginInteractor.cancelLogin()
                }
            }
            GateLayoutState.DeviceIdp -> {
                loginInteractor.cancelLogin()
            }
            GateLayoutState.WarningGuest -> {
                layoutState.value = GateLayoutState.GateOpened
            }
            GateLayoutState.RequireLinkAccountExceptGPGS -> {
                layoutState.value = GateLayoutState.GateOpened
            }
            else -> Unit
        }
    }

    public override fun onCleared() = super.onCleared()

    /**
     * Both now and timestamp are in seconds. For example, a gap of 3600 gives Today if both fall
     * on the same formatted date, otherwise DaysAgo(1). A gap of 172800 gives DaysAgo(2). A gap of
     * 5184000 uses 30-day months and gives MonthsAgo(2). Anything above 31535990 gives YearsAgo
     * with the login date as a yyyy-MM-dd string.
     */
    fun calculateLastAccessDate(timestamp: Long) : LastLoginDateType {
        val now = System.currentTimeMillis() / 1000

        val locale =
            CultureManager.getCurrentLanguageCode().localeValue

        val lastLoginDate = SimpleDateFormat("yyyy-MM-dd", locale)

        val lastAccess = now - timestamp
        return when {
            lastAccess <= 86399 -> {
                // Compares calendar dates as formatted strings, so a login late yesterday counts
                // as one day ago even if less than a day has passed.
                if (lastLoginDate.format(Date(now * 1000)) == lastLoginDate.format(Date(timestamp * 1000)))
                    LastLoginDateType.Today
                else
                    LastLoginDateType.DaysAgo(1)
            }
            lastAccess <= 2678399 -> LastLoginDateType.DaysAgo((lastAccess / 86400).toInt())
            lastAccess <= 31535990 -> LastLoginDateType.MonthsAgo((lastAccess / 2592000).toInt())
            else -> LastLoginDateType.YearsAgo(lastLoginDate.format(Date(timestamp * 1000)))
        }
    }

    // Maps the stored idp alias to its LoginPlatform, falling back to None.
    internal fun convertToDeviceIdpLoginUiData(data: DeviceIdpLoginData): DeviceIdpLoginUiData {
        // lastLoginDt goes through calculateLastAccessDate, so it must be in epoch seconds.
        return DeviceIdpLoginUiData(
            id = data.memberId,
            loginWith = LoginPlatform.values().firstOrNull { it.alias == data.idp } ?: LoginPlatform.None,
            email = data.email,
            date = calculateLastAccessDate(data.lastLoginDt),
            canAutoLogin = data.canAutoLogin,
        )
    }

    /**
     * Only GateOpened and DeviceIdp are logged. Every other state sends no breadcrumb.
     */
    private fun callBreadcrumb(layoutState: GateLayoutState) {
        when { //breadcrumb
            layoutState == GateLayoutState.GateOpened ->
                breadcrumb.solvedexScreen("","loginScreenOpened")
            layoutState == GateLayoutState.DeviceIdp ->
                breadcrumb.solvedexScreen("","deviceIdpLoginScreenOpened")
        }
    }
}
