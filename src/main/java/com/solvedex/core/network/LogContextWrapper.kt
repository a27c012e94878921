/*
 * Assembles a JSON context string from package info, config values, locale, OS build values and a
 * shared set of identifiers. toJson writes the top-level fields by string concatenation and nests
 * the object from getDeviceContext under "device". The identifier values come from the companion's
 * mutable identifier, so whatever is set there before toJson is called appears in its output.
 */
package com.solvedex.core.network

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.solvedex.core.CultureManager
import com.solvedex.core.data.SolveDexConfig
import com.solvedex.core.util.DeviceUtils

class LogContextWrapper(
    private val context: Context,
    private val solveDexConfig: SolveDexConfig
)  {
    companion object {
        /**
         * Shared by every instance and starts with all fields empty, so toJson emits empty strings
         * until it is replaced.
         */
        var identifier: Identifier = Identifier(
            fgsId = "",
            anonymousId = "",
            appInstalledId = "",
            melletiaId = "",
            semiDeviceId = ""
        )
    }

    /**
     * Only fgsId can be changed in place; the other fields change only by assigning a whole new
     * Identifier.
     */
    data class Identifier(
        var fgsId: String,
        val anonymousId: String,
        val appInstalledId: String,
        val melletiaId: String,
        val semiDeviceId: String,
    )

    /**
     * getPackageInfo throws this when the app's own package is not found.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun toJson(): String {
        return (
            "{" +
            // app_build
            "\"app_build\":\"${context.packageManager.getPackageInfo(context.packageName, 0).versionCode}\"," +

                // app_version
                "\"app_version\":\"${solveDexConfig.appVersion}\"," +

                // locale_on_game
                "\"locale_on_game\":\"${CultureManager.getCurrentLanguageCode().isoCode}\"," +

                // location_country
                "\"location_country\":\"${CultureManager.getCurrentCountry()}\"," +

                // os_name
                "\"os_name\":\"android\"," +

                // os_version
                "\"os_version\":\"${Build.VERSION.RELEASE}\"," +

                // store
                "\"store\":\"${solveDexConfig.store.key}\"," +

                // timezone
                "\"timezone\":\"${DeviceUtils.currentTimeZoneInIANA()}\"," +

                // anonymous_id
                "\"anonymous_id\":\"${identifier.anonymousId}\"," +

                // library_version
                "\"library_version\":\"${solveDexConfig.sdkVersion}\"," +

                // library_name
                "\"library_name\":\"SolveDex Unity SDK\"," +

                // identifier
                "\"fgs_id\":\"${identifier.fgsId}\"," +
                "\"app_installed_id\":\"${identifier.appInstalledId}\"," +
                "\"melletia_id\":\"${identifier.melletiaId}\"," +
                "\"semi_device_id\":\"${identifier.semiDeviceId}\"," +

                // device
                "\"device\":" + getDeviceContext(context) +
                "}"
            )
    }

    /**
     * Reads the context parameter, not the constructor field.
     */
    fun getDeviceContext(context: Context): String {
        // traits
        val traits = ArrayList<String>()

        // This is the only trait checked; without this feature, traits stays empty and the array
        // is written as [].
        if (context.packageManager.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
            traits.add("google_aop")
        }

        // joinToString quotes each trait and separates them with ", ", giving for example
        // ["google_aop"].
        return "{" +
            "\"traits\":[${traits.joinToString { "\"$it\"" }}],"+
            "\"manufacturer\":\"${Build.MANUFACTURER}\","+
            "\"model\":\"${Build.MODEL}\","+
            "\"version\":\"Android OS ${Build.VERSION.RELEASE}\""+
            "}"
    }
}
