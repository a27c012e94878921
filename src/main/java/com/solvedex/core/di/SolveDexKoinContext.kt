package com.solvedex.core.di

import org.koin.core.KoinApplication

/**
 * The SDK's own Koin application, kept apart from any Koin the game may start. SolveDexSDK.initialize
 * sets it; the managers add their modules to it.
 */
object SolveDexKoinContext {
    private var app: KoinApplication? = null

    val koinApp: KoinApplication?
        get() = app

    fun setKoinApp(koinApp: KoinApplication) {
        app = koinApp
    }
}
