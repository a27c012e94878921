/*
 * Opens url in SolveDexWebView with a bar of one close button. The caller's onClose is the only
 * exit, reached from that button or from Back.
 */
package com.solvedex.core.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melletia.solvedex.design.R
import com.melletia.solvedex.design.buttons.ImageButton

/** A page shown full screen under a top bar whose close button, like Back, calls onClose. */
@Composable
fun WebViewApp(
    url: String,
    onClose: () -> Unit,
) {
    // Column lays the trailing bar above the page rather than over it.
    SolveDexWebView(url = url, onClose = onClose, type = WebViewTopbarType.Column) {
        // End arrangement puts the only button at the right edge, and the 4 dp padding keeps it
        // off the screen edge.
        Row(
            modifier = Modifier.fillMaxWidth().padding(4.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            // The test tag lets UI tests find the close button.
            ImageButton(
                painter = painterResource(R.drawable.clear),
                onClick = onClose,
                modifier = Modifier.testTag("btn_webview_close"),
            )
        }
    }
}
