package com.solvedex.auth.manager

import androidx.compose.runtime.Composable
import com.solvedex.auth.presentation.view.GateNavigation

/** The gate's content; AuthManager.openGate sets gateViewModel before composing it. */
@Composable
internal fun AuthGateComposable() {
    GateNavigation(viewModel = AuthManager.gateViewModel!!)
}
