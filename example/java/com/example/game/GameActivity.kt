package com.example.game

import android.os.Bundle
import androidx.activity.ComponentActivity
import com.solvedex.billing.Billing
import com.solvedex.billing.ProductConfiguration
import com.solvedex.billing.ProductType
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.di.SolveDexKoinContext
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
        Billing.initialize(this, "playstore", listOf(ProductConfiguration("gem", ProductType.Consumable)), GameBilling)
    }

    companion object {
        fun say(line: String) = println("[game] $line")
    }
}
