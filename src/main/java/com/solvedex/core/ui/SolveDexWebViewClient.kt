package com.solvedex.core.ui

import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * SolveDexWebView's client: a URL that shouldOverrideUrl takes is not loaded; each page reports its
 * loading and its web view; a web view whose page renderer is gone closes.
 */
class SolveDexWebViewClient(
    private val shouldOverrideUrl: ((String) -> Boolean)?,
    private val headers: Map<String, String>?,
    private val isLoading: (Boolean) -> Unit,
    private val onClose: () -> Unit,
    private val actionWebView: (WebView) -> Unit,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        shouldOverrideUrl?.invoke(request.url.toString()) ?: false

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        actionWebView(view)
        isLoading(true)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        isLoading(false)
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail?): Boolean {
        onClose()
        return true
    }
}
