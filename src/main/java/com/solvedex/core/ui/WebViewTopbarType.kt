package com.solvedex.core.ui

/** Where SolveDexWebView puts its top-bar content: none, above the page, or over it. */
enum class WebViewTopbarType { None, Column, Box }
