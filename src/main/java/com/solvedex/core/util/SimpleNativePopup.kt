/*
 * Shows a modal alert dialog with an optional alert icon, an optional title, a message and one
 * full-width button, and sizes it by device type. SimpleNativePopup takes its colours from a
 * ColorTheme that defaults to SolveDexSDK.colorTheme. The private preview copy repeats the same
 * layout with fixed colours, and PreviewSimpleNativePopup renders that copy for tooling. Both
 * build the same tree: a dimmed full-screen Surface, then a Dialog, then a provider scaled by
 * device type, then a rounded Surface holding a message column above a button row. The themed
 * dialog ignores dismiss requests, so it stays up while it is composed, and only the button
 * reaches onClick.
 */
package com.solvedex.core.util

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.material.ExperimentalMaterialApi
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
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
 * These opt-ins are needed because testTagsAsResourceId and
 * LocalMinimumInteractiveComponentEnforcement are marked experimental in Compose UI and Material.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
@Composable
internal fun SimpleNativePopup(
    title: String,
    message: String,
    buttonText: String,
    onClick: () -> Unit,
    showIcon: Boolean = true,
    theme: ColorTheme = SolveDexSDK.colorTheme
) {
    // Read once per composition. It picks both the dialog width and the value given to
    // SolveDexCompositionLocalProvider.
    val isMobile = DeviceChecker.isMobile()

    // This Surface fills the host layout with black at 10% alpha behind the dialog window. The
    // Dialog itself opens in a separate window above it.
    Surface(
        modifier = Modifier
            .fillMaxSize(),
        color = Color.Black.copy(alpha = 0.1f),
    ) {
        // The empty onDismissRequest means back presses and outside taps do nothing. The caller
        // must stop composing this function, usually from onClick, to close it. Turning off
        // usePlatformDefaultWidth lets the explicit width below apply instead of the platform's
        // default dialog width.
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // The factor follows the same isMobile check as the width: 1.3 on mobile and 1.4
            // otherwise.
            SolveDexCompositionLocalProvider(if (isMobile) 1.3f else 1.4f) {
                // The width is fixed at 304dp on mobile and 440dp otherwise, and the height
                // follows the content. testTagsAsResourceId exposes test tags in this subtree as
                // resource ids to UI Automator. The 8dp rounded shape also clips the square-edged
                // button background at the bottom corners.
                Surface(
                    Modifier
                        .width(if (isMobile) 304.dp else 440.dp)
                        .semantics { testTagsAsResourceId = true }
                    , RoundedCornerShape(8.dp),
                    color = theme.backgroundBase
                ) {
                    // The outer column stacks the message area above the button row. The button
                    // row sits flush against the bottom edge, with no padding between them.
                    Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                        //MsgArea
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 90.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The 24dp spacers at the top and bottom add 48dp to the message area.
                            // heightIn(min = 90.dp) keeps the area at least 90dp tall. If the
                            // content is shorter, Arrangement.Center splits the spare height
                            // evenly above and below it.
                            Spacer(modifier = Modifier.height(24.dp))

                            // When showIcon is false, the title or message starts right after the
                            // top spacer.
                            if (showIcon) {
                                // A null contentDescription makes the icon decorative, so
                                // accessibility services skip it.
                                Icon(
                                    painter = painterResource(R.drawable.alert_outline),
                                    contentDescription = null,
                                    modifier = Modifier.size(23.33f.dp),
                                    tint = theme.textHighlight
                                )
                            }

                            // An empty title skips this Text and its 12dp bottom padding, so the
                            // message follows the icon or spacer directly.
                            if (title.isNotEmpty()) {
                                Text(
                                    title,
                                    modifier = Modifier.padding(top = 1.dp, bottom = 12.dp),
                                    color = theme.textHighlight,
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.Center,
                                    style = Typography.medium,
                                )
                            }
                            // The message is always shown, even when it is empty. The 16dp
                            // horizontal padding keeps wrapped, centred lines off the dialog
                            // edges.
                            Text(
                                message, modifier = Modifier.padding(horizontal = 16.dp),
                                color = theme.textSecondary,
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Center,
                                style = Typography.small
                            )
                            // This spacer mirrors the top 24dp spacer.
                            Spacer(modifier = Modifier.height(24.dp))
                        }

                        //ButtonArea
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(35.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Turning off minimum interactive size enforcement lets the TextButton
                            // fit the 35dp row. With it on, Material would enlarge the button to
                            // its minimum touch size, which is taller than the row.
                            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                                // background comes after fillMaxWidth, so the fill covers the full
                                // row width. heightIn() with no arguments adds no constraint.
                                TextButton(
                                    onClick = onClick, modifier = Modifier
                                        .fillMaxWidth()
                                        .heightIn()
                                        .background(theme.primaryBase)
                                ) {
                                    // The label uses textOverlayWhite so it reads against the
                                    // primaryBase background.
                                    Text(
                                        buttonText,
                                        color = theme.textOverlayWhite,
                                        fontWeight = FontWeight.Medium,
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
}


/**
 * Copy of SimpleNativePopup for previews that uses fixed colours instead of a ColorTheme, so it
 * renders without SolveDexSDK.colorTheme.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
@Composable
private fun SimpleNativePopupForPreview(
    title: String,
    message: String,
    buttonText: String,
    onClick: () -> Unit,
    showIcon: Boolean = true,
) {
    // The preview computes isMobile the same way, so previews switch between the 304dp and 440dp
    // widths just as the real popup does.
    val isMobile = DeviceChecker.isMobile()

    Surface(
        modifier = Modifier
            .fillMaxSize(),
        color = Color.Black.copy(alpha = 0.1f),
    ) {
        // Unlike the themed version, dismissing this dialog calls onClick, so back presses and
        // outside taps act like the button.
        Dialog(
            onDismissRequest = { onClick() },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            SolveDexCompositionLocalProvider(if (isMobile) 1.3f else 1.4f) {
                // A fixed white background replaces theme.backgroundBase, so previews don't depend
                // on SolveDexSDK.colorTheme.
                Surface(
                    Modifier
                        .width(if (isMobile) 304.dp else 440.dp)
                        .semantics { testTagsAsResourceId = true }
                    , RoundedCornerShape(8.dp),
                    color = Color.White,
                ) {
                    Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                        //MsgArea
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 90.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(modifier = Modifier.height(24.dp))

                            if (showIcon) {
                                // A fixed black tint replaces theme.textHighlight.
                                Icon(
                                    painter = painterResource(R.drawable.alert_outline),
                                    contentDescription = null,
                                    modifier = Modifier.size(23.33f.dp),
                                    tint = Color.Black
                                )
                            }

                            if (title.isNotEmpty()) {
                                // Here the title is grey, while the themed version uses
                                // theme.textHighlight for both the title and the icon.
                                Text(
                                    title,
                                    modifier = Modifier.padding(top = 1.dp, bottom = 12.dp),
                                    color = Color.Gray,
                                    fontWeight = FontWeight.SemiBold,
                                    textAlign = TextAlign.Center,
                                    style = Typography.medium,
                                )
                            }
                            // A fixed black colour replaces theme.textSecondary for the message.
                            Text(
                                message, modifier = Modifier.padding(horizontal = 16.dp),
                                color = Color.Black,
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Center,
                                style = Typography.small
                            )
                            Spacer(modifier = Modifier.height(24.dp))
                        }

                        //ButtonArea
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(35.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                                // A literal colour replaces theme.primaryBase. The layout and
                                // size-enforcement rule are the same as in the themed button.
                                TextButton(
                                    onClick = onClick, modifier = Modifier
                                        .fillMaxWidth()
                                        .heightIn()
                                        .background(Color(0xFFFF7E47))
                                ) {
                                    // The label is fixed white in place of theme.textOverlayWhite.
                                    Text(
                                        buttonText,
                                        color = Color.White,
                                        fontWeight = FontWeight.Medium,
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
}


/**
 * The preview runs without the SDK because it calls the fixed-colour copy rather than
 * SimpleNativePopup.
 */
@Preview
@Composable
fun PreviewSimpleNativePopup() {
    // An empty title and showIcon = false skip both optional elements, so only the spacers, the
    // message and the button render. This shows the shortest message area, which the 90dp minimum
    // height may stretch.
    SimpleNativePopupForPreview(
        title = "",
        message = "선택한 계정으로 게임을 재시작합니다.",
        buttonText = "확인",
        onClick = {},
        showIcon = false,
    )
}
