package com.solvedex.core.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * The SDK's screens draw their content zoomed by zoomFactor: every dp inside is zoomFactor times
 * the device's dp (1.3 on phones, 1.4 on tablets where the callers choose); 1 leaves it unchanged.
 */
@Composable
fun SolveDexCompositionLocalProvider(
    zoomFactor: Float = 1f,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    CompositionLocalProvider(
        LocalDensity provides Density(density.density * zoomFactor, density.fontScale),
        content = content,
    )
}
