/*
 * Checks how CultureManager picks the language: with no saved choice it follows the device locale.
 * After setCurrentLanguageCode it uses the game's choice and also changes the locale of the SDK's
 * updated context. A country code that is set reads back unchanged.
 */
package com.solvedex.core

import androidx.activity.ComponentActivity
import com.solvedex.core.util.LanguageCode
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CultureManagerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun languageFallsBackToDeviceThenFollowsTheGameAndCountryIsKept() {
        SolveDexSDK.initialize(activity)
        // Clears saved prefs so that no language chosen earlier hides the fallback to the device
        // locale.
        SolveDexSDK.clearPlayerPref(activity)
        val deviceLocale = Locale.getDefault()
        try {
            // A zh-Hant-TW device maps to ZhHant; finally puts the default locale back so that
            // later checks see the device one.
            Locale.setDefault(Locale.forLanguageTag("zh-Hant-TW"))
            assertEquals(LanguageCode.ZhHant, CultureManager.getCurrentLanguageCode())
        } finally {
            Locale.setDefault(deviceLocale)
        }

        CultureManager.setCurrentLanguageCode(LanguageCode.Ja)
        assertEquals(LanguageCode.Ja, CultureManager.getCurrentLanguageCode())
        // The locale-updated context is built from the chosen code, so its first configured locale
        // has the language ja.
        assertEquals("ja", SolveDexSDK.getLocaleUpdatedContext()!!.resources.configuration.locales[0].language)

        CultureManager.setCurrentCountry("KR")
        assertEquals("KR", CultureManager.getCurrentCountryCode())
    }
}
