package com.solvedex.core.dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The SDK's shared coroutine scopes; a failing child does not cancel its siblings. */
object DispatcherScope {
    val mainCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val defaultCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
}
