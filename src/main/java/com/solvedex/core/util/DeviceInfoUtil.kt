/*
 * Collects app, device, locale, screen and network facts for the SDK, each through its own
 * stateless getter on a singleton. Context-based getters read the shared
 * SolveDexSDK.applicationContext on every call, so their results follow whatever context the SDK
 * holds at that moment and no call order is required. Build, Locale and Calendar values come
 * straight from the platform and work even before a context exists. Connectivity checks ask
 * ConnectivityManager for the active network's capabilities and then test transport types.
 */
package com.solvedex.core.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.solvedex.core.SolveDexSDK
import java.util.Calendar
import java.util.Locale

/**
 * Every getter that needs a context reads SolveDexSDK.applicationContext and returns "", 0, 0f or
 * false while it is null, rather than throwing.
 */
internal object DeviceInfoUtil {

    @JvmStatic
    fun getAppIdentifier(): String {
        if (SolveDexSDK.applicationContext == null) {
            return ""
        }
        return SolveDexSDK.applicationContext!!.packageName
    }

    @JvmStatic
    fun getAppName(): String {
        if (SolveDexSDK.applicationContext == null) {
            return ""
        }
        // loadLabel resolves the label resource when one is set and otherwise falls back to the
        // non-localized label or the package name, so the result is always a displayable string.
        return SolveDexSDK.applicationContext!!.applicationInfo.loadLabel(
            SolveDexSDK.applicationContext!!.packageManager
        ).toString()
    }

    @JvmStatic
    fun getAppVersion(): String {
        if (SolveDexSDK.applicationContext == null) {
            return ""
        }
        // versionName can be null in the package info, so the elvis turns a missing version into
        // an empty string, the same value as a missing context.
        return SolveDexSDK.applicationContext!!.packageManager.getPackageInfo(
            SolveDexSDK.applicationContext!!.packageName,
            0
        ).versionName ?: ""
    }

    @JvmStatic
    fun getAppBuild(): Int {
        if (SolveDexSDK.applicationContext == null) {
            return 0
        }
        // Gives the integer build number, such as 42, while getAppVersion gives the display name,
        // such as "1.4.2".
        return SolveDexSDK.applicationContext!!.packageManager.getPackageInfo(
            SolveDexSDK.applicationContext!!.packageName,
            0
        ).versionCode
    }

    @JvmStatic
    fun getAppMode(): String {
        val context = SolveDexSDK.applicationContext ?: return ""
        // Infix and binds tighter than !=, so the FLAG_DEBUGGABLE mask is applied before the
        // comparison. Flags with that bit set give "debug", and any other value gives "release".
        return if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
            "debug"
        else
            "release"
    }

    @JvmStatic
    fun getTimezone(): String {
        // Uses the default zone of a fresh Calendar and returns its ID, such as "Asia/Seoul",
        // rather than an offset.
        val tz = Calendar.getInstance().timeZone
        return tz.id
    }

    @JvmStatic
    fun getDeviceManufacturer(): String {
        return Build.MANUFACTURER
    }

    @JvmStatic
    fun getDeviceModel(): String {
        return Build.MODEL
    }

    @JvmStatic
    fun getDeviceName(): String {
        if (SolveDexSDK.applicationContext == null) {
            return ""
        }
        val deviceName =
            Settings.Global.getString(SolveDexSDK.applicationContext!!.contentResolver, Settings.Global.DEVICE_NAME)
        // A missing device-name setting yields "Unknown Device", which differs from the empty
        // string returned when there is no context, so callers can tell the two cases apart.
        return deviceName ?: "Unknown Device"
    }

    @JvmStatic
    fun getDeviceVersion(): String {
        return Build.VERSION.BASE_OS
    }

    @JvmStatic
    fun getOsName(): String {
        return "android"
    }

    @JvmStatic
    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * Returns the two character ISO-3166 country code from the device.
     * In order of preference, the order of checking is:
     *  1. Primary cellular provider
     *  2. Secondary cellular provider
     *  3. Device Language Code / Current locale of OS
     *  4. A blank string
     */
    @JvmStatic
    fun countryISOCode(): String {
        if (SolveDexSDK.applicationContext == null) {
            return ""
        }
        val context = SolveDexSDK.applicationContext!!
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // The SIM country is tried first, and the length check rejects empty or malformed values.
        // A hit like "kr" becomes "KR", and the English locale keeps the uppercasing the same
        // whatever the device language.
        var isoCountryCode: String? = tm.simCountryIso
        if (!isoCountryCode.isNullOrEmpty() && isoCountryCode.length == 2)
            return isoCountryCode.uppercase(Locale.ENGLISH)

        // Use only NetworkCountryCode if TelephonyManager.getPhoneType() is
        // PHONE_TYPE_GSM, PHONE_TYPE_SIP, or PHONE_TYPE_NONE to avoid giving
        // the user a random country coming from CDMA(Verizon) cdma cell
        if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA)
            // On a CDMA phone this assignment is skipped, so isoCountryCode still holds the
            // rejected SIM value. The next check then fails again and sends control to the locale
            // fallback.
            isoCountryCode = tm.networkCountryIso

        if (!isoCountryCode.isNullOrEmpty() && isoCountryCode.length == 2)
            return isoCountryCode.uppercase(Locale.ENGLISH)

        // Takes the country of the first configured locale. A language-only locale such as "en"
        // has an empty country and falls through to the blank result.
        val country = context.resources.configuration.locales.get(0).country
        if (country != null && country.length == 2)
            return country.uppercase(Locale.ENGLISH)

        return ""
    }

    @JvmStatic
    fun getScreenWidth(): Int {
        if (SolveDexSDK.applicationContext == null) {
            return 0
        }
        return SolveDexSDK.applicationContext!!.resources.displayMetrics.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(): Int {
        if (SolveDexSDK.applicationContext == null) {
            return 0
        }
        return SolveDexSDK.applicationContext!!.resources.displayMetrics.heightPixels
    }

    @JvmStatic
    fun getScreenDensity(): Float {
        if (SolveDexSDK.applicationContext == null) {
            return 0f
        }
        // density is the dp-to-pixel scale factor; for example, 2.75 means 100dp spans 275 pixels.
        return SolveDexSDK.applicationContext!!.resources.displayMetrics.density
    }

    @JvmStatic
    fun isWifiConnected(): Boolean {
        if (SolveDexSDK.applicationContext == null) {
            return false
        }
        val context = SolveDexSDK.applicationContext!!
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // The == true comparison turns a null capabilities result into false, so a missing network
        // reads as not on Wi-Fi.
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    @JvmStatic
    fun isOnline(): Boolean {
        if (SolveDexSDK.applicationContext == null) {
            return false
        }
        val context = SolveDexSDK.applicationContext!!
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Any capabilities object for the active network counts as online; no transport type or
        // internet-validation capability is checked.
        return capabilities != null
    }

    @JvmStatic
    fun getCarrier(): String {
        if (SolveDexSDK.applicationContext == null) {
            return ""
        }
        val context = SolveDexSDK.applicationContext!!
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.networkOperatorName
    }

    @JvmStatic
    fun isCellularConnected(): Boolean {
        if (SolveDexSDK.applicationContext == null) {
            return false
        }
        val context = SolveDexSDK.applicationContext!!
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Uses the same null-to-false handling as isWifiConnected but tests the cellular transport
        // instead.
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
    }

    @JvmStatic
    fun getDeviceLocale(): Locale {
        return Locale.getDefault()
    }

    @JvmStatic
    fun getLanguageAndCountry(): String {
        val locale = getDeviceLocale()
        // Joins language and country with a dash, so ko_KR gives "ko-KR". A locale without a
        // country gives a trailing dash, as in "en-".
        return "${locale.language}-${locale.country}"
    }

    @JvmStatic
    fun isBluetoothEnabled(): Boolean {
        return false
    }
}
