/*
 * Three composables draw a SolveDex message card, which is a rounded 16 dp surface holding an
 * optional icon, a message and buttons. ConfirmDialog shows a fixed-width card with cancel and
 * confirm buttons inside a platform dialog window. Dialog shows a single-button card in a window
 * over a faint black backdrop. PlainDialog draws that same single-button card in place, with no
 * window. None of them holds state, so they show or hide according to whether the caller composes
 * them, and the callbacks only report the user's choice.
 */
package com.solvedex.core.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvedex.core.SolveDexSDK
import com.melletia.solvedex.design.R
import com.melletia.solvedex.design.buttons.RoundedButton
import com.melletia.solvedex.design.buttons.RoundedButtonColor
import com.melletia.solvedex.design.buttons.RoundedButtonType
import com.melletia.solvedex.design.foundation.Typography
import com.melletia.solvedex.design.foundation.orangeMediumShadow
import com.melletia.solvedex.design.theme.ColorTheme

/**
 * Each button only calls its own callback. The card colour comes from the backgroundBase color
 * resource rather than from a ColorTheme, and the modifier that is passed in applies to the outer
 * surface.
 */
@Composable
internal fun ConfirmDialog(
    modifier: Modifier = Modifier,
    painter: Painter,
    message: String,
    cancelText: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // With an empty dismiss lambda, a back press or a tap outside the card does nothing, so the
    // card goes away only when the caller reacts to onCancel or onConfirm.
    Dialog({}) {
        SolveDexCompositionLocalProvider {
            Surface(
                modifier = modifier,
                shape = RoundedCornerShape(16.dp),
                color = colorResource(id = R.color.backgroundBase)
            ) {
                // The fixed 328 dp width sets the card's width and the space that the button row
                // divides between its two buttons.
                Column(
                    modifier = Modifier.width(width = 328.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A Color.Unspecified tint draws the painter in its own colours instead of one
                    // flat tint, and a null content description gives the icon no text for
                    // accessibility services.
                    Icon(
                        modifier = Modifier.padding(top = 24.dp),
                        painter = painter,
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                    Text(
                        modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
                        text = message
                    )
                    // Both buttons have weight 1f, so they split the row equally: at 328 dp, each
                    // button is 164 dp wide and 56 dp tall. Square corners let the buttons fill
                    // the row from edge to edge.
                    Row(
                        modifier = Modifier
                            .height(56.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextButton(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(weight = 1f, fill = true),
                            onClick = { onCancel() },
                            shape = RoundedCornerShape(0.dp)
                        ) {
                            Text(text = cancelText, textAlign = TextAlign.Center)
                        }
                        TextButton(
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(weight = 1f, fill = true),
                            onClick = { onConfirm() },
                            shape = RoundedCornerShape(0.dp)
                        ) {
                            Text(text = confirmText, textAlign = TextAlign.Center)
                        }
                    }
                }
            }

        }

    }
}

/**
 * When the caller passes no theme, it is read from SolveDexSDK.colorTheme at each composition, and
 * every colour in the card comes from that one theme.
 */
@Composable
internal fun Dialog(
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    theme: ColorTheme = SolveDexSDK.colorTheme,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
) {
    // This full-size surface covers the space the caller gives it with black at 10% opacity, which
    // shows behind the dialog window.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Black.copy(alpha = 0.1f)
    ) {
        // The named arguments match the androidx window Dialog, not this function, which has no
        // such parameters. A back press or outside tap calls onConfirm, so dismissing acts like
        // pressing the button. Turning off usePlatformDefaultWidth lets the modifier and content
        // decide the window width.
        Dialog(
            onDismissRequest = onConfirm,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            SolveDexCompositionLocalProvider {
                Surface(
                    modifier = modifier,
                    shape = RoundedCornerShape(16.dp),
                    color = theme.backgroundBase
                ) {
                    Column(
                        modifier = Modifier.padding(
                            start = 24.dp,
                            top = 16.dp,
                            end = 24.dp,
                            bottom = 24.dp
                        ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A null painter leaves the icon out, so the message sits directly below
                        // the 16 dp top padding.
                        if (painter != null) {
                            Icon(
                                painter = painter,
                                contentDescription = null,
                                tint = Color.Unspecified
                            )
                        }
                        Text(
                            text = message,
                            color = theme.textPrimary,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            style = Typography.medium
                        )
                        Spacer(Modifier.height(20.dp))
                        // The btn_close test tag lets UI tests find the button. RoundedButtonColor
                        // maps theme entries to the label, the fill and the disabled state.
                        RoundedButton(
                            modifier = Modifier
                                .testTag("btn_close")
                                .fillMaxWidth()
                                .orangeMediumShadow(),
                            text = confirmText,
                            type = RoundedButtonType.CALLTOACTION,
                            onClick = onConfirm,
                            color = RoundedButtonColor(
                                content = theme.textOverlayWhite,
                                primary = theme.primaryBase,
                                disabled = theme.backgroundBtnDisabled
                            ),
                            contentPadding = PaddingValues(vertical = 13.dp)
                        )
                    }
                }

            }
        }
    }
}

/**
 * PlainDialog draws the same card as Dialog, but inline, with no window and no backdrop. The
 * caller places it in its own layout, and only the button reports a choice.
 */
@Composable
internal fun PlainDialog(
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    theme: ColorTheme = SolveDexSDK.colorTheme,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
) {
    SolveDexCompositionLocalProvider {
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(16.dp),
            color = theme.backgroundBase
        ) {
            Column(
                modifier = Modifier.padding(
                    start = 24.dp,
                    top = 16.dp,
                    end = 24.dp,
                    bottom = 24.dp
                ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (painter != null) {
                    Icon(
                        painter = painter,
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                }
                Text(
                    text = message,
                    color = theme.textPrimary,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    style = Typography.medium
                )
                Spacer(Modifier.height(20.dp))
                // This button matches the one in Dialog, including the btn_close tag, so tests
                // find the same tag in either form.
                RoundedButton(
                    modifier = Modifier
                        .testTag("btn_close")
                        .fillMaxWidth()
                        .orangeMediumShadow(),
                    text = confirmText,
                    type = RoundedButtonType.CALLTOACTION,
                    onClick = onConfirm,
                    color = RoundedButtonColor(
                        content = theme.textOverlayWhite,
                        primary = theme.primaryBase,
                        disabled = theme.backgroundBtnDisabled
                    ),
                    contentPadding = PaddingValues(vertical = 13.dp)
                )
            }
        }

    }
}
