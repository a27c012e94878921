/*
 * Bootstraps the SDK. From an optional activity it records the application context and lifecycle
 * and initialises player prefs. It then starts a private Koin application and registers real or
 * mocked modules. Last, it picks the UI theme type from the injected color theme. Initialisation
 * is synchronized. Separate helpers clear player prefs and build a context whose locale follows
 * CultureManager's current language.
 */
package com.solvedex.core

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.solvedex.core.di.SolveDexCoreModule
import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.di.SolveDexNetworkModule
import com.solvedex.core.storage.PlayerPrefs
import com.solvedex.core.util.Logger
import com.solvedex.melletia.theme.CwcColorTheme
import com.solvedex.melletia.theme.ThemeManager
import com.solvedex.melletia.theme.ThemeType
import com.melletia.solvedex.design.theme.ColorTheme
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.inject
import org.koin.dsl.koinApplication

object SolveDexSDK : SolveDexKoinComponent {

    val colorTheme by inject<ColorTheme>()

    var applicationContext: Context? = null
        private set

    var activityLifecycle: Lifecycle? = null
        private set

    private val sdkInitialized = AtomicBoolean(false)

    @Synchronized
    fun isInitialized(): Boolean {
        return sdkInitialized.get()
    }

    @JvmStatic
    @Synchronized
    fun initialize(
        activity: Activity? = null
    ) {
        // The flag is set before any work, so isInitialized reports true even if a later step
        // throws.
        sdkInitialized.set(true)

        // Initialize Android-specific components first
        activity?.let { act ->
            applicationContext = act.applicationContext
            
            // Initialize PlayerPrefs
            PlayerPrefs.initialize(act)

            // A missing lifecycle is only logged; activityLifecycle then stays at its previous
            // value.
            try {
                if (act is LifecycleOwner) {
                    activityLifecycle = act.lifecycle
                } else {
                    Logger.e("Activity does not implement LifecycleOwner, cannot get lifecycle")
                }
            } catch (e: Exception) {
                Logger.e("Failed to get activity lifecycle", tr = e)
            }
        }

        // Koin 시작
        val koinContext = koinApplication {
            activity?.let { act ->
                androidContext(act.applicationContext)
            }
        }
        // The Koin app must be registered here before colorTheme is read below, since that
        // injected property resolves through this context.
        SolveDexKoinContext.setKoinApp(koinContext)

        // Koin 모듈 등록
        if (activity == null || koinContext.modules(
                SolveDexCoreModule.module,
                SolveDexNetworkModule.module
            ) == null
        ) {
            // without an activity or if failed, use mocked modules
            koinContext.modules(
                SolveDexCoreModule.mocked,
                SolveDexNetworkModule.module
            )
        }

        // A CwcColorTheme selects the CWC type; any other theme selects SOLVEDEX.
        when (colorTheme) {
            is CwcColorTheme -> ThemeManager.setType(ThemeType.CWC)
            else-> ThemeManager.setType(ThemeType.SOLVEDEX)
        }
    }

    @JvmStatic
    fun clearPlayerPref(activity: Activity) {
        // Initialising prefs from the given activity lets clearing work even when initialize was
        // never called.
        PlayerPrefs.initialize(activity)
        PlayerPrefs.getInstance().clear()
    }

    /**
     * Returns null when initialize has not yet received an activity.
     */
    fun getLocaleUpdatedContext(): Context? =
        applicationContext?.run {
            // The configuration is copied so the application's own resources keep their original
            // locale.
            val config = Configuration(resources.configuration)
            config.setLocale(CultureManager.getCurrentLanguageCode().localeValue)
            createConfigurationContext(config)
        }
}
