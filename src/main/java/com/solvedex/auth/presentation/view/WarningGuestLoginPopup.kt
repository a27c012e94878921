/*
 * Shows a modal guest-login warning dialog over a lightly dimmed full-screen surface. The card
 * stacks an alert icon, a title, a body text and a row of two buttons. The left button and any
 * dismissal of the dialog both call onCancel, and only the right button calls onAuthByGuest.
 * isImmersiveMode chooses between a narrow and a wide layout and the scale value handed to
 * SolveDexCompositionLocalProvider. Strings come from the injected resources and colors from the
 * injected theme, which default to the current context and SolveDexSDK.colorTheme, so callers or
 * previews can replace either.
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.solvedex.core.SolveDexSDK
import com.solvedex.core.ui.SolveDexCompositionLocalProvider
import com.melletia.solvedex.design.R
import com.melletia.solvedex.design.foundation.Typography
import com.melletia.solvedex.design.theme.ColorTheme

/**
 * The opt-in is needed because testTagsAsResourceId, set on the card below, is an experimental
 * Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun WarningGuestLoginPopup(
    onCancel: () -> Unit,
    onAuthByGuest: () -> Unit,
    isImmersiveMode: Boolean = true,
    resources: Resources = LocalContext.current.resources,
    theme: ColorTheme = SolveDexSDK.colorTheme,
) {
    // This Surface fills the host layout with black at 10% alpha. Dialog draws in its own window,
    // so this tint sits behind the card rather than inside it.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Black.copy(alpha = 0.1f),
    ) {
        // With the default DialogProperties, a back press or a tap outside the card lands here and
        // is routed to onCancel, the same callback as the left button. usePlatformDefaultWidth =
        // false removes the platform's width limit so the fixed card width below takes effect.
        Dialog(
            onDismissRequest = {
                onCancel()
            },
            properties = DialogProperties(
                usePlatformDefaultWidth = false,
            )
        ) {
            // The immersive layout gets 1.3 and the other gets 1.4. The value is only passed on to
            // SolveDexCompositionLocalProvider, which applies it to everything inside.
            val scale = if (isImmersiveMode) 1.3f else 1.4f
            SolveDexCompositionLocalProvider(scale) {
                // Each button below is exactly half this width: 2 × 152 = 304 dp and 2 × 220 = 440
                // dp. The button row therefore spans the card edge to edge with no gap. Change
                // both values together.
                val width = if (isImmersiveMode) 304.dp else 440.dp
                // Setting testTagsAsResourceId exposes test tags such as "btn_guest_ok" as
                // resource IDs. This lets view-based automation tools find the buttons inside this
                // subtree.
                Surface(
                    modifier = Modifier
                        .width(width)
                        .semantics { testTagsAsResourceId = true },
                    shape = RoundedCornerShape(8.dp),
                    color = theme.backgroundBase,
                ) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Icon
                        Spacer(Modifier.height(24.dp))
                        // contentDescription is null, so accessibility services skip the icon and
                        // the title text conveys the warning.
                        Icon(
                            painter = painterResource(R.drawable.alert_outline),
                            contentDescription = null,
                            tint = theme.textHighlight,
                            modifier = Modifier.size(23.33.dp)
                        )

                        // Title
                        Text(
                            text = resources.getString(com.solvedex.auth.R.string.devplaysdk_guestlogin_alert_title),
                            color = theme.textHighlight,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            style = Typography.medium,
                            modifier = Modifier
                                .padding(top = 8.33.dp, bottom = 12.dp)
                        )

                        // Content
                        Text(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            text = resources.getString(com.solvedex.auth.R.string.devplaysdk_guestlogin_alert_content_simple),
                            color = theme.textSecondary,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center,
                            style = Typography.small,
                        )
                        // This spacer separates the body text from the button row. The row has no
                        // padding of its own, so the buttons sit flush against the card's bottom
                        // edge.
                        Spacer(Modifier.height(24.dp))

                        // Button
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 40.dp, max = 100.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Guest
                            TextButton(
                                modifier = Modifier
                                    .testTag("btn_guest_ok")
                                    .width(if (isImmersiveMode) 152.dp else 220.dp)
                                    .heightIn()
                                    .background(theme.backgroundFormDisabled),
                                onClick = onCancel
                            ) {
                                // This label belongs to the left button, which calls onCancel and
                                // so only closes the dialog. background comes after width in the
                                // modifier chain, so the disabled-form color fills the full
                                // half-width cell.
                                Text(
                                    text = resources.getString(com.solvedex.auth.R.string.devplaysdk_guestlogin_alert_guestbtn),
                                    color = theme.textTertiary,
                                    fontWeight = FontWeight.Normal,
                                    style = Typography.small,
                                )
                            }

                            // Link
                            TextButton(
                                modifier = Modifier
                                    .width(if (isImmersiveMode) 152.dp else 220.dp)
                                    .heightIn()
                                    .background(theme.primaryBase),
                                onClick = onAuthByGuest,
                            ) {
                                // This label belongs to the right button, which calls
                                // onAuthByGuest with no arguments. It uses the primary color and a
                                // white overlay label, so it stands out as the proceed action.
                                Text(
                                    text = resources.getString(com.solvedex.auth.R.string.devplaysdk_guestlogin_alert_linkbtn),
                                    color = theme.textOverlayWhite,
                                    fontWeight = FontWeight.SemiBold,
                                    style = Typography.small
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders the wide, non-immersive variant with no-op callbacks. It relies on the default resources
 * and SDK theme, so it needs a context where SolveDexSDK.colorTheme can be read.
 */
@Composable
fun PreviewWarningGuestLoginPopup() {
    // isImmersiveMode = false selects the 440 dp card, the 220 dp buttons and scale 1.4.
    WarningGuestLoginPopup(
        onCancel = {},
        onAuthByGuest = {},
        isImmersiveMode = false,
    )
}
