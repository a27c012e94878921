/*
 * Builds the SDK's runtime configuration from the host app's manifest meta-data. The companion's
 * invoke reads each setting from the meta-data bundle and maps string values onto the Environment,
 * ReceptionType and Store enums, with fallbacks. It then lets ReceptionConfig's overrides replace
 * the environment and reception type. A null Context yields the fixed mocked config instead.
 */
package com.solvedex.core.data

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import com.solvedex.core.ReceptionConfig
import com.solvedex.core.constants.SolveDexConfigConstants
import com.solvedex.core.util.DeviceUtils

data class SolveDexConfig(
    val apiKey: String,
    val appVersion: String,
    val sdkVersion: String,

    val env: Environment,
    val useAgeTest: Boolean,
    val receptionType: ReceptionType,
    val packageName: String,
    val store: Store,
    val googleWebAuthClientId: String,
    val facebookClientId: String,
    val requestPostNotificationPermission: Boolean,
    val isDebuggable: Boolean,
    val attachLogContextToRequests: Boolean,
    // The gateway's base URL when the game's manifest sets one; empty means GatewayPath's own URL.
    val gatewayBaseUrl: String = "",
) {

    companion object {
        val mocked = SolveDexConfig(
            apiKey = "YOUR_API_KEY",
            appVersion = "10.0.0",
            sdkVersion = "0.30.0",
            env = Environment.DEV,
            useAgeTest = true,
            receptionType = ReceptionType.CLONE,
            packageName = "com.example.test.whatever",
            store = Store.PLAY_STORE,
            googleWebAuthClientId = "YOUR_GOOGLE_WEB_AUTH_CLIENT_ID",
            facebookClientId = "YOUR_FACEBOOK_CLIENT_ID",
            requestPostNotificationPermission = true,
            isDebuggable = true,
            attachLogContextToRequests = false,
        )

        /**
         * Needs a Context whose app declares meta-data; when the bundle is null the !! throws a
         * NullPointerException rather than falling back to mocked.
         */
        operator fun invoke(context: Context?): SolveDexConfig {
            if (context == null) return mocked

            // API 33 added the ApplicationInfoFlags overload; older releases take the deprecated
            // int-flag call.
            val metaData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                ).metaData
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                ).metaData
            }!!

            val apiKey = metaData.getString(SolveDexConfigConstants.APIKEY.key) ?: ""
            val appVersion = DeviceUtils.getVersion(context) ?: ""
            val sdkVersion = metaData.getString(SolveDexConfigConstants.SDK_VERSION.key) ?: ""
            // Matches the manifest value against internalString, so "QA" selects QA but "qa_stg"
            // does not; unmatched or absent values become DEV. A non-null
            // ReceptionConfig.currentEnvironment then replaces any non-production result, e.g.
            // manifest "QA" with override SANDBOX gives SANDBOX, while manifest "Production"
            // ignores the override.
            val env = (Environment.values()
                .firstOrNull { it.internalString == metaData.getString(SolveDexConfigConstants.ENV.key) }
                ?: Environment.DEV)
                .let {
                    // production 이 아닌 경우 로컬 override 사용
                    if (it != Environment.PRODUCTION) ReceptionConfig.currentEnvironment ?: it else it
                }
            // Unlike env, a non-null ReceptionConfig override wins here even in production;
            // otherwise the manifest value is matched by key, e.g. "clone" gives CLONE, and
            // anything else, including an absent value, gives ORIGIN.
            val receptionType = metaData.getString(SolveDexConfigConstants.RECEPTION_TYPE.key)
                .let { key ->
                    ReceptionConfig.currentReceptionServerType ?: ReceptionType.values()
                        .firstOrNull { it.key == key }
                        ?: ReceptionType.ORIGIN
                }
            // Absent boolean keys default to true here and for the notification-permission flag,
            // but to false for log-context attachment.
            val useAgeTest = metaData.getBoolean(SolveDexConfigConstants.USE_AGE_TEST.key, true)
            val packageName = context.packageName
            val store = metaData.getString(SolveDexConfigConstants.STORE.key)
                ?.let { key ->
                    Store.values().firstOrNull { it.key == key }
                } ?: Store.PLAY_STORE
            val googleWebAuthClientId = metaData.getString(SolveDexConfigConstants.GOOGLE_WEB_AUTH_CLIENT_ID.key)
                ?: ""
            // Strips a leading "fb", so "fb12345" becomes "12345"; a value without that prefix
            // passes through unchanged.
            val facebookClientId = metaData.getString(SolveDexConfigConstants.FACEBOOK_CLIENT_ID.key)
                ?.removePrefix("fb") ?: ""
            val requestPostNotificationPermission =
                metaData.getBoolean(SolveDexConfigConstants.REQUEST_POST_NOTIFICATION_PERMISSION.key, true)
            val isDebuggable = isDebuggable(context)
            val attachLogContextToRequests = metaData
                .getBoolean(SolveDexConfigConstants.ATTACH_LOG_CONTEXT_TO_REQUESTS.key, false)
            val gatewayBaseUrl = metaData.getString(SolveDexConfigConstants.GATEWAY_BASE_URL.key) ?: ""

            // Arguments are positional, so their order must track the constructor's; several
            // neighbouring parameters share a type, so a swap would still compile.
            return SolveDexConfig(
                apiKey,
                appVersion,
                sdkVersion,
                env,
                useAgeTest,
                receptionType,
                packageName,
                store,
                googleWebAuthClientId,
                facebookClientId,
                requestPostNotificationPermission,
                isDebuggable,
                attachLogContextToRequests,
                gatewayBaseUrl,
            )
        }

        /**
         * True when the FLAG_DEBUGGABLE bit is set in the app's flags.
         */
        private fun isDebuggable(context: Context): Boolean {
            return (0 != (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
        }

    }
}
