package com.solvedex.core.di

import com.solvedex.core.network.SolveDexRetrofit
import org.koin.core.module.Module
import org.koin.dsl.module

/** The network bindings, registered beside SolveDexCoreModule by SolveDexSDK.initialize. */
object SolveDexNetworkModule {
    val module: Module = module {
        single { SolveDexRetrofit(get(), lazy { get() }) }
    }
}
