/*
 * Shows a modal warning dialog with an alert icon, a title, a description and one full-width
 * button, all drawn from string resources and the SolveDex color theme. The composable keeps no
 * state: both dismissing the dialog and tapping the button call the same onClose, so the caller
 * hides the popup by no longer composing it. DeviceChecker.isMobile() sets the zoom factor and the
 * card width. A preview function renders it with a no-op close callback.
 */
package com.solvedex.auth.presentation.view

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.ui.SolveDexCompositionLocalProvider
import com.melletia.solvedex.design.R
import com.melletia.solvedex.design.foundation.Typography
import com.melletia.solvedex.design.theme.ColorTheme
import com.melletia.solvedex.design.util.DeviceChecker

/**
 * The opt-in is required because testTagsAsResourceId, used on the card below, is an experimental
 * Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun WarningGPGSLoginPopup(
    onClose: () -> Unit,
    resources: Resources = LocalContext.current.resources,
    theme: ColorTheme = SolveDexSDK.colorTheme
) {
    // The result is read once per composition and sets both the zoom factor (1.3 vs 1.4) and the
    // card width (304 dp vs 440 dp).
    val isMobile = DeviceChecker.isMobile()

    // This 10% black tint is drawn in the caller's layout, while Dialog renders its content in a
    // separate window above it.
    Surface(
        Modifier.fillMaxSize(),
        color = Color.Black.copy(alpha = 0.1f)
    ) {
        // With usePlatformDefaultWidth set to false, the fixed card width below is used in place
        // of the platform's default dialog width. A back press or an outside tap routes to
        // onClose, and the dialog stays visible until the caller removes it.
        Dialog(
            onDismissRequest = { onClose() },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // Descendants receive a zoom factor of 1.3 on mobile and 1.4 on other devices through
            // SolveDexCompositionLocalProvider.
            SolveDexCompositionLocalProvider(zoomFactor = if (isMobile) 1.3f else 1.4f) {
                // Enabling testTagsAsResourceId exposes any test tags in this subtree as resource
                // ids, so UI Automator tests can find them.
                Surface(
                    modifier = Modifier
                        .width(if (isMobile) 304.dp else 440.dp)
                        .semantics { testTagsAsResourceId = true },
                    color = theme.backgroundBase,
                    shape = RoundedCornerShape(8.dp)
                ) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {

                        Spacer(modifier = Modifier.height(24.dp))
                        // The icon is decorative, so its null contentDescription makes
                        // accessibility services skip it. The drawable comes from the design
                        // module's R, while the strings below come from the auth module's R.
                        Icon(
                            painter = painterResource(id = R.drawable.alert_outline),
                            contentDescription = null,
                            modifier = Modifier.size(23.33f.dp),
                            tint = theme.textHighlight
                        )
                        // Text is read through the injected resources rather than stringResource,
                        // so a caller can pass a different Resources instance to change which
                        // strings are shown.
                        Text(
                            text = resources.getString(com.solvedex.auth.R.string.auth_account_link_recommend_title),
                            modifier = Modifier.padding(
                                top = 8.33f.dp,
                                bottom = 12.dp
                            ),
                            style = Typography.medium,
                            color = theme.textHighlight,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            text = resources.getString(com.solvedex.auth.R.string.auth_account_link_recommend_desc),
                            modifier = Modifier.padding(horizontal = 16.dp),
                            style = Typography.small,
                            color = theme.textSecondary,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.height(24.dp))
                        // The row is at least 40 dp and at most 100 dp tall, so a long button
                        // label can wrap until it reaches that cap.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 40.dp, max = 100.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,

                            ) {
                            // The button has no action of its own: tapping it only closes the
                            // popup through the same onClose that handles dismissal.
                            TextButton(
                                onClick = onClose,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .heightIn()
                                    .background(theme.primaryBase)
                            ) {
                                Text(
                                    text = resources.getString(com.solvedex.auth.R.string.devplaysdk_guestlogin_alert_linkbtn),
                                    style = Typography.small,
                                    color = theme.textOverlayWhite,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewWarningGPGSLoginPopup() {
    // Only onClose is given here, so the preview relies on the default arguments for resources and
    // theme.
    WarningGPGSLoginPopup(onClose = {})
}
