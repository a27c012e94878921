package com.solvedex.core.ui

import kotlinx.coroutines.flow.MutableSharedFlow

/** Scripts for the shown SolveDexWebView to run: each one emitted is evaluated in its page. */
object EvaluateJavascriptObserver {
    val flow = MutableSharedFlow<String>()
}
