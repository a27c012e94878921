package com.solvedex.breadcrumb.di

import com.solvedex.breadcrumb.Breadcrumb
import com.solvedex.breadcrumb.BreadcrumbDelegate
import com.solvedex.breadcrumb.observer.CoreLogEventObserver
import org.koin.core.module.Module
import org.koin.dsl.module

object BreadcrumbModule {

    /** The SDK's breadcrumbs go to the game's delegate. */
    fun set(delegate: BreadcrumbDelegate): Module = module {
        single { CoreLogEventObserver(delegate) }
        single<Breadcrumb> { get<CoreLogEventObserver>() }
    }

    /** Without a delegate the breadcrumbs go nowhere. */
    val mocked: Module = module {
        single { CoreLogEventObserver(null) }
        single<Breadcrumb> { get<CoreLogEventObserver>() }
    }
}
