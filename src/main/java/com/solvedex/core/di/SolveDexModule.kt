package com.solvedex.core.di

import org.koin.core.module.Module

/** A feature's Koin bindings: the real ones, and the ones used without an activity. */
interface SolveDexModule {
    val module: Module
    val mocked: Module
}
