/*
 * Holds a composable lambda that shows GateNavigation; AuthManager.gateViewModel must be non-null
 * when it runs, or !! throws.
 */
package com.solvedex.auth.manager

import androidx.compose.runtime.Composable
import com.solvedex.auth.presentation.view.GateNavigation

internal object `ComposableSingletons$AuthManagerKt` {
    val `lambda$1815916446`: @Composable () -> Unit = {
        GateNavigation(viewModel = AuthManager.gateViewModel!!)
    }
}
