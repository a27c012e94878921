/*
 * Checks what SolveDexSDK.initialize sets up from the game's activity: the Koin app, the
 * initialized flag, the color theme and ThemeManager type chosen from the package name, and the
 * activity's lifecycle. It then shows PlayerPrefs keeping a value until clearPlayerPref removes
 * it.
 */
package com.solvedex.core

import androidx.activity.ComponentActivity
import com.melletia.solvedex.design.theme.SolveDexColorTheme
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.storage.PlayerPrefs
import com.solvedex.melletia.theme.CwcColorTheme
import com.solvedex.melletia.theme.ThemeManager
import com.solvedex.melletia.theme.ThemeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SolveDexSDKTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun initializeStartsKoinResolvesThemeAndKeepsPrefsUntilCleared() {
        SolveDexSDK.initialize(activity)

        assertNotNull(SolveDexKoinContext.koinApp)
        assertTrue(SolveDexSDK.isInitialized())
        // The game's package names neither "cwc" nor "sdkdemo": the default theme.
        assertTrue(SolveDexSDK.colorTheme is SolveDexColorTheme && SolveDexSDK.colorTheme !is CwcColorTheme)
        // ThemeManager's type follows the same choice as the color theme.
        assertEquals(ThemeType.SOLVEDEX, ThemeManager.type)
        // The SDK keeps the lifecycle of the activity given to initialize.
        assertEquals(activity.lifecycle, SolveDexSDK.activityLifecycle)

        PlayerPrefs.getInstance().setString("k", "v")
        assertEquals("v", PlayerPrefs.getInstance().getString("k"))

        SolveDexSDK.clearPlayerPref(activity)
        // A cleared key reads back as an empty string, not null.
        assertEquals("", PlayerPrefs.getInstance().getString("k"))
    }
}
