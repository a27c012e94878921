/*
 * Hosts a WebView inside a Compose screen. The AndroidView factory builds and configures the view
 * once, then loads the URL with optional cookies and headers. The chosen top bar type places extra
 * content beside or over the page. The web and chrome clients report back through callbacks that
 * toggle the progress overlay and pass the view reference back. System back presses and values on
 * the optional back-event flow follow one rule: go back in page history, or close when there is
 * none.
 */
package com.solvedex.core.ui

import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import com.melletia.solvedex.design.R
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@Composable
fun SolveDexWebView(
    url: String,
    cookies: Map<String, String>? = null,
    headers: Map<String, String>? = null,
    shouldOverrideUrl: ((String) -> Boolean)? = null,
    jci: JavascriptCustomInterface? = null,
    onClose: () -> Unit,
    onBackEventFlow: MutableSharedFlow<Boolean>? = null,
    type: WebViewTopbarType? = WebViewTopbarType.None,
    content: @Composable (() -> Unit) = { },
) {
    // This is a plain local, not remembered, so each recomposition starts it at null. The factory,
    // the update callback and the client's actionWebView each set it again, and every use goes
    // through a null check that skips the action when it is unset.
    var webView: WebView? = null
    // Starts as an empty string, which the effect below treats as nothing to run.
    val evaluateJs by EvaluateJavascriptObserver.flow.collectAsState("")
    // Starts true so the overlay covers the page until the chrome client reports progress through
    // showProgress.
    var isProgressShown by remember { mutableStateOf(true) }
    var isLoading by remember { mutableStateOf(false) }

    // Keyed on both values, so a new script or a different back flow cancels and restarts both
    // child coroutines, including the back-event collector.
    LaunchedEffect(evaluateJs, onBackEventFlow) {
        launch {
            // Back events from outside behave like the system back button
            onBackEventFlow?.collect {
                webView?.let { webView ->
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        onClose()
                    }
                }
            }
        }

        launch {
            // Each new distinct script value is evaluated once in the current page. The result
            // callback is null, so any return value is discarded.
            if (evaluateJs.isNotEmpty()) {
                webView?.evaluateJavascript(evaluateJs, null)
            }
        }
    }

    Surface(
        content = {
            BackHandler(enabled = true) {
                // Same rule as the external back flow. Because the handler is always enabled, a
                // press with a null view reference is consumed and nothing happens.
                webView?.let { webView ->
                    if (webView.canGoBack()) {
                        webView.goBack()
                    } else {
                        onClose()
                    }
                }
            }

            val innerWebView: @Composable (() -> Unit) = {
                AndroidView(
                    factory = { context ->

                        WebView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )

                            // The client receives the header map too, and feeds its loading state
                            // and its own view reference back into this composable.
                            webViewClient = SolveDexWebViewClient(
                                shouldOverrideUrl = shouldOverrideUrl,
                                headers = headers,
                                isLoading = { isLoading = it },
                                onClose = onClose,
                                actionWebView = { wv -> webView = wv },
                            )
                            webChromeClient = SolveDexWebChromeClient(
                                onClose,
                                showProgress = { isProgressShown = it }
                            )
                            if (jci != null) {
                                // Registered before loadUrl below, so the first page can already
                                // call the interface under jci.name.
                                addJavascriptInterface(jci.callBackObject, jci.name)
                            }

                            cookies?.let {
                                CookieManager.getInstance().acceptCookie()
                                CookieManager.getInstance()
                                    .setAcceptThirdPartyCookies(this, true)
                                // Each key is passed as the URL and each value as the cookie
                                // string. They are set before the first load, so the initial
                                // request can carry them.
                                it.forEach {
                                    CookieManager.getInstance().setCookie(it.key, it.value)
                                }
                            }

                            settings.apply {
                                javaScriptEnabled = true
                                // Multiple windows are off and scripts cannot open windows
                                // automatically, so pages stay inside this single view.
                                setSupportMultipleWindows(false)
                                javaScriptCanOpenWindowsAutomatically = false
                                loadWithOverviewMode = true
                                useWideViewPort = true
                                setSupportZoom(false)
                                builtInZoomControls = false
                                cacheMode = WebSettings.LOAD_DEFAULT
                                domStorageEnabled = true
                            }

                            webView = this

                            headers?.let {
                                // With a header map the initial request sends those extra headers;
                                // otherwise the URL loads plainly.
                                loadUrl(url, it)
                            } ?: loadUrl(url)
                        }
                    }, update = {
                        webView = it
                    }
                )
            }

            when (type) {
                // Content sits above the web view, and both share the column's height.
                WebViewTopbarType.Column -> {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.backgroundBase)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        content()
                        innerWebView()
                    }
                }

                // The web view is drawn first, so the content is laid over its top-left corner.
                WebViewTopbarType.Box -> {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(id = R.color.backgroundBase)),
                        contentAlignment = Alignment.TopStart
                    ) {
                        innerWebView()
                        content()
                    }
                }

                else -> {
                    // None and null both land here: only the web view is shown and content is
                    // never called.
                    innerWebView()
                }
            }

            if (isProgressShown) {
                // Drawn last with an opaque background, so while it is shown it hides the web view
                // and any top bar content.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colorResource(id = R.color.backgroundBase)),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }
        }
    )
}
