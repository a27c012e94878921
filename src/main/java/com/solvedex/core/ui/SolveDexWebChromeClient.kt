package com.solvedex.core.ui

import android.webkit.WebChromeClient
import android.webkit.WebView

/** SolveDexWebView's chrome client: the progress shows until the page has loaded; window.close() closes. */
class SolveDexWebChromeClient(
    private val onClose: () -> Unit,
    private val showProgress: (Boolean) -> Unit,
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        showProgress(newProgress < 100)
    }

    override fun onCloseWindow(window: WebView) {
        onClose()
    }
}
