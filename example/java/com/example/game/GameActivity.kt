/*
 * Drives the SDK the way a host game does: onCreate sets the Unity current activity, starts the
 * SDK, then calls each manager in a fixed order and prints every value or callback through say.
 * The delegate fields below are built when the activity is constructed, so they already exist when
 * onCreate hands them over. Provisioning's load is the last call. Each of its four answers passes
 * through answered, which raises the shared provisioned flag that GameLauncher polls, and only a
 * successful load goes on to open the login gate.
 */
package com.example.game

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.melletia.plugin.util.NativeDeviceInfo
import com.solvedex.billing.Billing
import com.solvedex.billing.ProductConfiguration
import com.solvedex.billing.ProductType
import com.solvedex.auth.manager.AuthManager
import com.solvedex.auth.manager.GateDelegate
import com.solvedex.breadcrumb.BreadcrumbDelegate
import com.solvedex.breadcrumb.BreadcrumbManager
import com.solvedex.core.CultureManager
import com.solvedex.core.LogContextDelegate
import com.solvedex.core.LogContextManager
import com.solvedex.core.PermissionChecker
import com.solvedex.core.RemoteConfigStore
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.storage.PlayerPrefsUtil
import com.solvedex.core.util.DeviceInfoUtil
import com.solvedex.core.util.LanguageCode
import com.solvedex.identifier.domain.entity.IsFirstCreated
import com.solvedex.identifier.manager.AdvertisingDelegate
import com.solvedex.identifier.manager.IdentifierManager
import com.solvedex.melletia.theme.ThemeManager
import com.solvedex.misc.achievement.AchievementManager
import com.solvedex.misc.achievement.delegate.GetAchievementsDelegate
import com.solvedex.provisioning.manager.ProvisioningDelegate
import com.solvedex.provisioning.manager.ProvisioningManager
import com.solvedex.push.PushManager
import com.solvedex.push.ReceivePushNotificationDelegate
import com.unity3d.player.UnityPlayer

/**
 * The host's part, as a game on Android calls the SDK: each call in the order the game makes it,
 * printing what comes back.
 */
class GameActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CurrentActivity.get reads UnityPlayer.currentActivity and returns null until it is set,
        // so setting it first lets every later call that goes through CurrentActivity find this
        // activity.
        UnityPlayer.currentActivity = this
        SolveDexSDK.initialize(this)
        // Prints whether initialization took, whether the Koin application exists, and which theme
        // class and theme type are in use.
        say("SolveDexSDK.initialize: initialized=${SolveDexSDK.isInitialized()}" +
            " koin=${SolveDexKoinContext.koinApp != null}" +
            " theme=${SolveDexSDK.colorTheme.javaClass.simpleName} themeType=${ThemeManager.type}")

        IdentifierManager.initialize(advertising)
        val isFirstCreated = IsFirstCreated()
        // Kotlin evaluates a string template left to right, so isFirstCreated.get() is read only
        // after getAppInstalledId has been given the holder.
        say("IdentifierManager: appInstalledId=${IdentifierManager.getAppInstalledId(isFirstCreated)}" +
            " isFirstCreated=${isFirstCreated.get()} melletiaId=${IdentifierManager.getMelletiaId()}" +
            " androidId=${IdentifierManager.getAndroidId()} deviceId=${IdentifierManager.getDeviceId()}" +
            " anonymousId=${IdentifierManager.getAnonymousId()} fgsId=${IdentifierManager.getFgsId()}" +
            " advertisingId=${IdentifierManager.getAdvertisingId()} adTracking=${IdentifierManager.isAdTrackingEnabled()}")

        BreadcrumbManager.initialize(breadcrumbs)
        say("BreadcrumbManager.initialize: done")

        // Each payload the push manager delivers arrives in onCallback and is printed unchanged.
        PushManager.initialize(this, object : ReceivePushNotificationDelegate {
            override fun onCallback(payload: String) = say("push: $payload")
        })
        say("PushManager.initialize: token=${PushManager.getInstance().getPushToken()}")

        // Korean is set as the current language before the language and country are read back; the
        // country is printed in quotes so an empty code still shows as a pair of quotes.
        CultureManager.setCurrentLanguageCode(LanguageCode.Ko)
        say("CultureManager: language=${CultureManager.getCurrentLanguageCode()} country=\"${CultureManager.getCurrentCountryCode()}\"")
        // Registers 10 as the in-app default for example.max_stage before the read that follows,
        // so the printed value is what the store returns for a key that now has a default.
        RemoteConfigStore.setInAppDefault("example.max_stage", 10L)
        say("RemoteConfigStore.getInt64(example.max_stage)=${RemoteConfigStore.getInt64("example.max_stage")}")
        // When asked for a log context, the delegate answers at once from inside
        // requestLogContext, by calling responseLogContext with a fixed JSON object holding stage
        // 1.
        LogContextManager.configureLogContext(object : LogContextDelegate {
            override fun requestLogContext() {
                say("LogContextDelegate.requestLogContext")
                LogContextManager.responseLogContext("""{"stage":"1"}""")
            }
        })
        say("DeviceInfoUtil: app=${DeviceInfoUtil.getAppIdentifier()} ${DeviceInfoUtil.getAppVersion()}(${DeviceInfoUtil.getAppBuild()})" +
            " os=${DeviceInfoUtil.getOsName()} ${DeviceInfoUtil.getOsVersion()} screen=${DeviceInfoUtil.getScreenWidth()}x${DeviceInfoUtil.getScreenHeight()}" +
            " timezone=${DeviceInfoUtil.getTimezone()} locale=${DeviceInfoUtil.getLanguageAndCountry()}")
        // Only checks the camera permission and prints true or false; nothing here requests it.
        say("PermissionChecker.hasPermission(CAMERA)=${PermissionChecker.hasPermission(android.Manifest.permission.CAMERA)}")

        // Starts billing for the store name playstore with one consumable product, gem; its
        // results go to GameBilling, not to this activity.
        Billing.initialize(this, "playstore", listOf(ProductConfiguration("gem", ProductType.Consumable)), GameBilling)

        say("NativeDeviceInfo: manufacturer=${NativeDeviceInfo.getManufacturer()} build=${NativeDeviceInfo.getBuildNumber()}" +
            " screen=${NativeDeviceInfo.getScreenWidth()}x${NativeDeviceInfo.getScreenHeight()} density=${NativeDeviceInfo.getDensity()}" +
            " country=${NativeDeviceInfo.getCountryISOCode()} timeZone=${NativeDeviceInfo.getCurrentTimeZoneInIANA()}")

        // The achievement list comes back as a JSON string on success, or as a code and message on
        // failure, and either one is printed.
        AchievementManager.getAchievements(this, object : GetAchievementsDelegate {
            override fun onSucceeded(json: String) = say("AchievementManager.getAchievements: $json")
            override fun onFailed(code: Int, message: String) = say("AchievementManager.getAchievements failed: $code $message")
        })

        // Called last; its answer goes to the provisioning delegate below, which decides whether
        // the gate opens.
        ProvisioningManager.load(this, provisioning)
    }

    /**
     * Every outcome ends the launcher's wait through answered, but only onSucceeded also opens the
     * login gate; failure, forced update and maintenance leave the gate closed.
     */
    private val provisioning = object : ProvisioningDelegate {
        // answered runs before openGate, so the flag is already set and the launcher's loop can
        // stop before the gate appears. this@GameActivity is needed because inside the object,
        // this is the delegate.
        override fun onSucceeded(metadataJson: String) {
            answered("ProvisioningDelegate.onSucceeded: $metadataJson")
            // Loaded: the game opens the login gate.
            AuthManager.openGate(this@GameActivity, gate)
        }
        override fun onFailed(code: Int) = answered("ProvisioningDelegate.onFailed: code=$code")
        override fun onForceUpdate(infoJson: String) = answered("ProvisioningDelegate.onForceUpdate: $infoJson")
        override fun onMaintenance(infoJson: String) = answered("ProvisioningDelegate.onMaintenance: $infoJson")
    }

    /**
     * Reports how the gate ended; on success it prints the member id that PlayerPrefsUtil holds as
     * the last login.
     */
    private val gate = object : GateDelegate {
        override fun gateOnSucceeded() = say("GateDelegate.gateOnSucceeded: mid=${PlayerPrefsUtil.getLastLoggedInMid()}")
        override fun gateOnFailed(code: Int, message: String) = say("GateDelegate.gateOnFailed: code=$code message=$message")
    }

    /**
     * Prints first and sets the flag second, so the line is already out by the time the launcher
     * can stop waiting.
     */
    private fun answered(line: String) {
        say(line)
        provisioned = true
    }

    /**
     * Prints the advertising id in quotes, so an empty id still shows, together with the ad
     * tracking flag.
     */
    private val advertising = object : AdvertisingDelegate {
        override fun onAdvertisingIdReceived(advertisingId: String, isAdTrackingEnabled: Boolean) =
            say("AdvertisingDelegate.onAdvertisingIdReceived: id=\"$advertisingId\" adTracking=$isAdTrackingEnabled")
    }

    /**
     * Passes each breadcrumb call to say with every field it was given: the track, identify,
     * screen and alias events and the info, error and warning log levels.
     */
    private val breadcrumbs = object : BreadcrumbDelegate {
        override fun solvedexTrack(mid: String, eventName: String, properties: String, requestId: String, userRequestAction: String) =
            say("breadcrumb track: mid=$mid event=$eventName properties=$properties requestId=$requestId action=$userRequestAction")
        override fun solvedexIdentify(mid: String, eventName: String, traits: String, requestId: String, userRequestAction: String) =
            say("breadcrumb identify: mid=$mid event=$eventName traits=$traits requestId=$requestId action=$userRequestAction")
        override fun solvedexScreen(mid: String, name: String, properties: String, requestId: String, userRequestAction: String) =
            say("breadcrumb screen: mid=$mid name=$name properties=$properties requestId=$requestId action=$userRequestAction")
        override fun solvedexAlias(mid: String, previousId: String, requestId: String, userRequestAction: String) =
            say("breadcrumb alias: mid=$mid previousId=$previousId requestId=$requestId action=$userRequestAction")
        override fun solvedexLogInfo(message: String, fields: String) = say("breadcrumb info: $message $fields")
        override fun solvedexLogError(message: String, fields: String) = say("breadcrumb error: $message $fields")
        override fun solvedexLogWarning(message: String, fields: String) = say("breadcrumb warning: $message $fields")
    }

    companion object {
        // Set once ProvisioningManager.load has answered; the launcher waits for it.
        @Volatile var provisioned = false

        /**
         * Prefixes each line with [game] and prints it to standard output; GameBilling and
         * GameLauncher print through it as well.
         */
        fun say(line: String) = println("[game] $line")
    }
}
