package com.solvedex.core.domain.interactor.impl

import com.solvedex.core.LogContextDelegate

/** Keeps the game's log-context delegate and the last log context (JSON) that the game answered. */
class DefaultLogContextInteractor {
    private var logContextDelegate: LogContextDelegate? = null

    var logContext: String = ""
        private set

    fun registerLogContextDelegate(logContextDelegate: LogContextDelegate) {
        this.logContextDelegate = logContextDelegate
        logContextDelegate.requestLogContext()
    }

    fun responseLogContext(logContext: String) {
        this.logContext = logContext
    }
}
