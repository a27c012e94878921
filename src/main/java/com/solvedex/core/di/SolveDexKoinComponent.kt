package com.solvedex.core.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** A KoinComponent that resolves from the SDK's isolated Koin application. */
interface SolveDexKoinComponent : KoinComponent {
    override fun getKoin(): Koin =
        checkNotNull(SolveDexKoinContext.koinApp) { "SolveDexSDK.initialize has not been called" }.koin
}
