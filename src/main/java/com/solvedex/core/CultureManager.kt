/*
 * Tracks the game language and country and persists both in player prefs under fixed keys. Reading
 * the language prefers the stored enum name, then the device language matched by ISO code, then
 * the English default. The result is cached in a field. Country reads come straight from prefs.
 */
package com.solvedex.core

import com.solvedex.core.storage.PlayerPrefs
import com.solvedex.core.util.DeviceUtils
import com.solvedex.core.util.LanguageCode
import kotlin.jvm.JvmStatic

object CultureManager {

    private val languageKey = "melletia_cloud_key_game_language"
    private val countryKey = "melletia_cloud_key_country_code"

    private val playerprefs = PlayerPrefs.getInstance()

    private var currentLanguageCode = LanguageCode.Undefined

    private var currentCountry = ""

    val defaultLanguage = LanguageCode.En

    fun setCurrentLanguageCode(lang: LanguageCode) {
        // Undefined is never stored; it is replaced by En before caching and persisting.
        val code = if (lang == LanguageCode.Undefined) {
            defaultLanguage
        } else {
            lang
        }
        currentLanguageCode = code
        playerprefs.setString(languageKey, code.name)
    }

    fun getCurrentLanguageCode(): LanguageCode {
        var langStr = playerprefs.getString(languageKey)
        if (langStr.isBlank()) {
            val deviceLang = DeviceUtils.currentLanguage()
            // For example, device language "EN" matches the entry whose isoCode is "en", ignoring
            // case, and yields its enum name; no match leaves "", which falls to the default
            // below.
            langStr = LanguageCode.values().firstOrNull {
                it.isoCode.contentEquals(deviceLang, true)
            }?.name ?: ""
        }

        val code = LanguageCode.values().firstOrNull {
            it.name.contentEquals(langStr, true)
        } ?: defaultLanguage
        currentLanguageCode = code
        return code
    }

    fun setCurrentCountry(country: String) {
        currentCountry = country
        playerprefs.setString(countryKey, country)
    }

    fun getCurrentCountry(): String {
        // Returns "" when no country has been stored.
        return playerprefs.getString(countryKey, "")
    }

    @JvmStatic
    fun getCurrentCountryCode(): String {
        return getCurrentCountry()
    }
}
