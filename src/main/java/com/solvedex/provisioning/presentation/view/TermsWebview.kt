/*
 * Shows the given URL through WebViewApp, forwarding onClose unchanged.
 */
package com.solvedex.provisioning.presentation.view

import androidx.compose.runtime.Composable
import com.solvedex.core.ui.WebViewApp

@Composable
fun TermsWebView(
    url: String,
    onClose: () -> Unit
) {
    WebViewApp(url = url, onClose = onClose)
}
