/*
 * Builds the login gate screen as a two-route navigation graph driven by GateViewModel state
 * flows. The remembered nav controller is handed to the view model, and the start route depends on
 * whether previous accounts exist. On the gate route, the collected layout state decides which
 * warning popup is drawn over the platform picker. The saved-account route lists device IdP
 * entries and forwards each click to the view model. Both routes share the orientation flag, the
 * scale factor and the locale-aware resources.
 */
package com.solvedex.auth.presentation.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.solvedex.auth.presentation.data.GateLayoutState
import com.solvedex.auth.presentation.viewmodel.GateViewModel
import com.solvedex.core.ui.SolveDexCompositionLocalProvider
import com.melletia.solvedex.design.util.DeviceChecker

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun GateNavigation(viewModel: GateViewModel) {
    val navController = rememberNavController()
    // This runs on every recomposition, but rememberNavController returns the same instance each
    // time, so the view model keeps receiving one controller.
    viewModel.updateNavController(navController)
    val layoutState by viewModel.layoutState.collectAsState()
    val havePreviousAccounts by viewModel.havePreviousAccounts.collectAsState()
    // For example, when havePreviousAccounts is true, the graph opens on the saved-account list
    // instead of the platform picker.
    val startDestinationScreen =
        if (havePreviousAccounts) {
            GateScreen.DeviceIdp
        } else {
            GateScreen.Gate
        }

    // Only a phone in portrait counts as vertical; a tablet held in portrait still yields false.
    val isScreenVertical = DeviceChecker.isPortrait() && !DeviceChecker.isTablet()
    // A tablet gets 1.4 and any other device gets 1.3, passed to the provider as its zoomFactor.
    val baseDpScale = if (DeviceChecker.isTablet()) {
        1.4F
    } else {
        1.3F
    }

    SolveDexCompositionLocalProvider(zoomFactor = baseDpScale) {
        // A full-screen black backdrop at 0.65 alpha sits behind the centred content, and
        // testTagsAsResourceId exposes test tags as resource ids for UI automation.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.65F))
                    .semantics { testTagsAsResourceId = true },
            contentAlignment = Alignment.Center
        ) {
            NavHost(navController = navController, startDestination = startDestinationScreen.route) {
                composable(route = GateScreen.Gate.route) {
                    GateView(
                        isPortrait = isScreenVertical,
                        allowedLoginPlatform = viewModel.allowedLoginPlatforms,
                        showExistingAccountLogin = havePreviousAccounts,
                        resources = viewModel.localeUpdatedResource ?: LocalContext.current.resources,
                        onExistingAccountClick = { viewModel.deviceIdpViewRequested() },
                        onPlatformSelected = { viewModel.loginButtonClicked(it) }
                    )
                    // The popups follow GateView inside the same destination, so they draw above
                    // it. The two checks test different layout states, so at most one popup shows
                    // at a time.
                    if (layoutState == GateLayoutState.WarningGuest) {
                        WarningGuestLoginPopup(
                            onAuthByGuest = viewModel::confirmGuestLogin,
                            onCancel = viewModel::warningGuestLoginPopupClosed,
                            isImmersiveMode = DeviceChecker.isMobile(),
                            resources = viewModel.localeUpdatedResource
                                ?: LocalContext.current.resources
                        )
                    }
                    if (layoutState == GateLayoutState.RequireLinkAccountExceptGPGS) {
                        WarningGPGSLoginPopup(
                            onClose = viewModel::warningGPGSLoginPopupClosed,
                            resources = viewModel.localeUpdatedResource
                                ?: LocalContext.current.resources
                        )
                    }
                }
                composable(route = GateScreen.DeviceIdp.route) {
                    // This flow is collected only while this destination is composed, and a null
                    // value becomes an empty list.
                    val deviceIdpData by viewModel.deviceIdpData.collectAsState()
                    // A new-account click pushes the Gate route above this one and then notifies
                    // the view model, so back navigation returns to the saved-account list.
                    DeviceIdpView(
                        isScreenVertical = isScreenVertical,
                        idpList = deviceIdpData.orEmpty(),
                        resources = viewModel.localeUpdatedResource
                            ?: LocalContext.current.resources,
                        onNewAccountLoginClicked = {
                            navController.navigate(GateScreen.Gate.route)
                            viewModel.newAccountLoginClicked()
                        },
                        onPastAccountLoginClicked = { idp, accountId, email, canAutoLogin ->
                            viewModel.deviceIdpLoginRequested(
                                idp,
                                accountId,
                                email,
                                canAutoLogin
                            )
                        },
                        onDeleteButtonClicked = {
                            viewModel.deleteDeviceIdpButtonClicked(it)
                        }
                    )
                }
            }
        }
    }
}
