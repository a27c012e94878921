package com.solvedex.core.ui

/** An object that SolveDexWebView hands to the page's JavaScript under name. */
data class JavascriptCustomInterface(
    val callBackObject: Any,
    val name: String,
)
