package com.solvedex.core.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import java.util.Calendar
import java.util.Locale

internal object DeviceUtils {

    fun getVersion(context: Context): String? {
        val packageInfo = context.packageManager.getPackageInfo(
            context.packageName, 0
        )
        return packageInfo.versionName
    }

    fun buildNumber(context: Context): String {
        val packageInfo = context.packageManager.getPackageInfo(
            context.packageName, 0
        )
        // The integer code as text, e.g. 42 -> "42".
        return packageInfo.versionCode.toString()
    }

    /**
     * Returns the two character ISO-3166 country code from the device.
     * In order of preference, the order of checking is:
     *  1. Primary cellular provider
     *  2. Secondary cellular provider
     *  3. Device Language Code / Current locale of OS
     *  4. A blank string
     */
    fun countryISOCode(context: Context): String {
        // Nullable cast: with no telephony service, the SIM and network checks are skipped and the
        // locale decides.
        val tm = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

        if (tm != null) {
            var isoCountryCode: String? = tm.simCountryIso
            if (isoCountryCode != null && isoCountryCode.length == 2) return isoCountryCode.uppercase(Locale.ENGLISH)

            // Use only NetworkCountryCode if TelephonyManager.getPhoneType() is
            // PHONE_TYPE_GSM, PHONE_TYPE_SIP, or PHONE_TYPE_NONE to avoid giving
            // the user a random country coming from CDMA(Verizon) cdma cell
            if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA)
                // For CDMA the SIM value stays in isoCountryCode and fails the check below again.
                isoCountryCode = tm.networkCountryIso

            if (isoCountryCode != null && isoCountryCode.length == 2) return isoCountryCode.uppercase(Locale.ENGLISH)
        }

        val country = context.resources.configuration.locales.get(0).country
        if (country != null && country.length == 2) {
            return country.uppercase(Locale.ENGLISH)
        }

        return ""
    }

    fun currentTimeZoneInIANA(): String {
        val tz = Calendar.getInstance().timeZone
        return tz.id
    }

    fun currentLanguage(): String {
        val script = Locale.getDefault().script
        // Lowercasing with Locale.ENGLISH keeps the result the same under any default locale.
        val lang = Locale.getDefault().language.lowercase(Locale.ENGLISH)

        // Chinese is returned together with its script, e.g. "zh-Hans"
        if (lang == "zh") {
            return "$lang-$script"
        }
        return lang
    }

    fun getAndroidAPILevel(): String {
        // For example "13(33)": release string, then API level in parentheses.
        return "${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
    }

    /**
     * Checks if application is in foreground or not
     *
     * @return <b>true</b> if application is in foreground, returns <b>false</b> if application is in background
     */
    fun isForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses

        runningAppProcesses.forEach { appProcess ->

            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // A process can host several packages, so each name is checked. The first
                // foreground match returns true.
                appProcess.pkgList.forEach { activeProcess ->
                    if (activeProcess == context.packageName)
                        return true
                }
            }
        }
        return false
    }

    /**
     * Returns ApplicationName.
     */
    fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // labelRes 0 means the label was given as literal text, which is kept in
        // nonLocalizedLabel.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else
            context.getString(stringId)
    }

    fun getResourceId(
        context: Context,
        resourceString: String?
    ): Int {
        resourceString ?: return 0
        if (resourceString.isEmpty()) return 0

        // Looks in mipmap first, then drawable. getIdentifier returns 0 when neither has the name.
        val id = context.resources.getIdentifier(
            resourceString, "mipmap", context.packageName
        )
        if (id == 0) {
            return context.resources.getIdentifier(
                resourceString, "drawable", context.packageName
            )
        }
        return id
    }
}
