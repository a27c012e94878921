/*
 * Sets up breadcrumb reporting: initialize registers a Koin module built from the given delegate,
 * or a mocked module when none is given, then injects the log event observer, which stays unset
 * until initialize runs.
 */
package com.solvedex.breadcrumb

import com.solvedex.breadcrumb.di.BreadcrumbModule
import com.solvedex.breadcrumb.observer.CoreLogEventObserver
import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.di.SolveDexKoinContext
import org.koin.core.component.inject

object BreadcrumbManager : SolveDexKoinComponent {

    private lateinit var observer: CoreLogEventObserver

    @JvmStatic
    fun initialize(callBack: BreadcrumbDelegate? = null) {
        // A null delegate selects the mocked module; either way, the safe call skips registration
        // when koinApp is null.
        if (callBack != null) {
            SolveDexKoinContext.koinApp?.modules(BreadcrumbModule.set(callBack))
        } else {
            SolveDexKoinContext.koinApp?.modules(BreadcrumbModule.mocked)
        }

        // Resolve the log event observer once the breadcrumb module is registered
        observer = inject<CoreLogEventObserver>().value
    }
}
