package com.example.game

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.solvedex.core.CultureManager
import com.solvedex.core.LogContextDelegate
import com.solvedex.core.LogContextManager
import com.solvedex.core.PermissionChecker
import com.solvedex.core.RemoteConfigStore
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.util.DeviceInfoUtil
import com.solvedex.core.util.LanguageCode
import com.solvedex.melletia.theme.ThemeManager
import com.unity3d.player.UnityPlayer

/**
 * The host's part, as a game on Android calls the SDK: each call in the order the game makes it,
 * printing what comes back.
 */
class GameActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UnityPlayer.currentActivity = this
        SolveDexSDK.initialize(this)
        say("SolveDexSDK.initialize: initialized=${SolveDexSDK.isInitialized()}" +
            " koin=${SolveDexKoinContext.koinApp != null}" +
            " theme=${SolveDexSDK.colorTheme.javaClass.simpleName} themeType=${ThemeManager.type}")

        CultureManager.setCurrentLanguageCode(LanguageCode.Ko)
        say("CultureManager: language=${CultureManager.getCurrentLanguageCode()} country=\"${CultureManager.getCurrentCountryCode()}\"")
        RemoteConfigStore.setInAppDefault("example.max_stage", 10L)
        say("RemoteConfigStore.getInt64(example.max_stage)=${RemoteConfigStore.getInt64("example.max_stage")}")
        LogContextManager.configureLogContext(object : LogContextDelegate {
            override fun requestLogContext() {
                say("LogContextDelegate.requestLogContext")
                LogContextManager.responseLogContext("""{"stage":"1"}""")
            }
        })
        say("DeviceInfoUtil: app=${DeviceInfoUtil.getAppIdentifier()} ${DeviceInfoUtil.getAppVersion()}(${DeviceInfoUtil.getAppBuild()})" +
            " os=${DeviceInfoUtil.getOsName()} ${DeviceInfoUtil.getOsVersion()} screen=${DeviceInfoUtil.getScreenWidth()}x${DeviceInfoUtil.getScreenHeight()}" +
            " timezone=${DeviceInfoUtil.getTimezone()} locale=${DeviceInfoUtil.getLanguageAndCountry()}")
        say("PermissionChecker.hasPermission(CAMERA)=${PermissionChecker.hasPermission(android.Manifest.permission.CAMERA)}")
    }

    companion object {
        fun say(line: String) = println("[game] $line")
    }
}
