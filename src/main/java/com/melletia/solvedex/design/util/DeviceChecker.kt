/*
 * Reads the current Compose Configuration to tell tablets from phones by smallest width and to
 * report orientation. Reading LocalConfiguration ties each result to configuration changes.
 */
package com.melletia.solvedex.design.util

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

object DeviceChecker {

    @Composable
    fun isMobile(): Boolean {
        return !isTablet()
    }

    @Composable
    fun isTablet(): Boolean {
        // smallestScreenWidthDp ignores rotation, so a 411 dp device counts as mobile and an 800
        // dp device as tablet in either orientation.
        return LocalConfiguration.current.smallestScreenWidthDp >= 600
    }

    @Composable
    fun isPortrait(): Boolean {
        return LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    @Composable
    fun isLandscape(): Boolean {
        return LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    }
}
