/*
 * Public entry point for the log context: it forwards a game-supplied delegate and each reported
 * answer to an injected DefaultLogContextInteractor, and reads the current context back from it.
 */
package com.solvedex.core

import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.domain.interactor.impl.DefaultLogContextInteractor
import org.koin.core.component.inject

object LogContextManager: SolveDexKoinComponent {

    /**
     * Resolved lazily by Koin on first access.
     */
    private val logContextInteractor: DefaultLogContextInteractor by inject()

    /** The game's last answer, which requests carry when ATTACH_LOG_CONTEXT_TO_REQUESTS is set. */
    internal val logContext: String
        get() = logContextInteractor.logContext

    @JvmStatic
    fun configureLogContext(logContextDelegate: LogContextDelegate) {
        logContextInteractor.registerLogContextDelegate(logContextDelegate)
    }

    @JvmStatic
    fun responseLogContext(logContext: String) {
        logContextInteractor.responseLogContext(logContext)
    }
}
