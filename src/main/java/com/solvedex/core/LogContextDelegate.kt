package com.solvedex.core

/**
 * Handed to LogContextManager.configureLogContext by the game. The SDK asks it for the game's log
 * context, and the game answers with LogContextManager.responseLogContext(json).
 */
interface LogContextDelegate {
    fun requestLogContext()
}
