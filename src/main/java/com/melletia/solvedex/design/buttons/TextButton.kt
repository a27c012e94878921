/*
 * Draws a text button whose label and optional icon fade to the disabled text color while pressed.
 * TextButton keeps one interaction source, passes it to the Material text button and reads its
 * pressed state to animate the content color. It also supplies NoRippleTheme as the ripple
 * configuration. Inside, a centered row places the icon before or after the label according to
 * icon.pos. PreviewButton shows four variants: no icon, left icon, right icon, and disabled.
 */
package com.melletia.solvedex.design.buttons

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.melletia.solvedex.design.R
import com.melletia.solvedex.design.buttons.common.ButtonIcon
import com.melletia.solvedex.design.buttons.common.IconPos
import com.melletia.solvedex.design.buttons.common.iconSize
import com.melletia.solvedex.design.foundation.Typography
import com.melletia.solvedex.design.theme.NoRippleTheme

import ho.toggt

import app.strings.rczna

import app.strings2.zqlrx

import wz.thmre

/**
 * ## 텍스트 버튼
 *
 * @param text 버튼 text
 * @param onClick 클릭 시 호출 콜백
 * @param modifier modifier
 * @param color 텍스트 및 아이콘 컬러
 * @param icon 버튼 아이콘
 *
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = colorResource(R.color.textSecondary),
    icon: ButtonIcon? = null,
    enabled: Boolean = true,
) {
    // remember keeps the same source across recompositions. The Material button emits press events
    // into this instance, so collectIsPressedAsState below can observe them. A fresh source on
    // each recomposition would lose the pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // The target is textDisabled while pressed and color otherwise, and the change is animated
    // rather than snapped. For example, a Color.Black button fades toward textDisabled on press
    // and back to black on release. Because disabledContentColor is also textDisabled, a pressed
    // button and a disabled button end on the same color.
    val contentColor by animateColorAsState(if (!isPressed) color else colorResource(R.color.textDisabled))

    // NoRippleTheme applies only inside this block, so the Material button reads it instead of the
    // surrounding ripple configuration. This is the experimental API that the OptIn annotation
    // covers.
    CompositionLocalProvider(
        LocalRippleConfiguration provides NoRippleTheme,
    ) {
        // androidx.compose.material.TextButton
        androidx.compose.material.TextButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            interactionSource = interactionSource,
            shape = MaterialTheme.shapes.small,
            colors = ButtonDefaults.textButtonColors(
                backgroundColor = colorResource(R.color.primaryTransparent),
                contentColor = contentColor,
                disabledContentColor = colorResource(R.color.textDisabled),
            ),
            contentPadding = ButtonDefaults.TextButtonContentPadding,
        ) {
            // Children are centered on both axes, in either icon-spacer-text or text-spacer-icon
            // order.
            Row(Modifier, Arrangement.Center, Alignment.CenterVertically) {
                // icon left
                if (icon != null && icon.pos == IconPos.LEFT) {
                    // The icon takes the content color that the button provides, so it follows the
                    // same press animation as the text. With a null contentDescription, only the
                    // text label describes the button.
                    Icon(
                        painter = icon.painter,
                        contentDescription = null,
                        modifier = Modifier
                            .width(iconSize)
                            .height(iconSize),
                    )
                    // The spacer is emitted only alongside an icon, so text-only buttons have no
                    // leading gap.
                    Spacer(Modifier.width(dimensionResource(id = R.dimen.spacing1)))
                }

                // text
                Text(
                    text = text,
                    modifier = Modifier,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Left,
                    style = Typography.small,
                )

                // icon right
                if (icon != null && icon.pos == IconPos.RIGHT) {
                    // This mirrors the left-icon case, with the spacing placed before the icon
                    // instead of after it.
                    Spacer(Modifier.width(dimensionResource(id = R.dimen.spacing1)))
                    Icon(
                        painter = icon.painter,
                        contentDescription = null,
                        modifier = Modifier
                            .width(iconSize)
                            .height(iconSize),
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewButton() {
    // A fixed 480 by 800 white area, with the buttons centered so they can be compared.
    Box(
        modifier = Modifier
            .background(Color.White)
            .width(480.dp)
            .height(800.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Text only, with no icon and no spacer.
            TextButton(
                onClick = {},
                text = toggt.xosmh(),
                icon = null,
                enabled = true,
                color = Color.Black,
            )

            // Uses the alert_outline drawable to the left of the label.
            TextButton(
                onClick = {},
                text = rczna.hutkw(),
                icon = ButtonIcon(
                    painter = painterResource(id = R.drawable.alert_outline),
                    pos = IconPos.LEFT,
                ),
                enabled = true,
                color = Color.Black,
            )

            // Uses the alertbg drawable to the right of the label.
            TextButton(
                onClick = {},
                text = thmre.ulfoh(),
                icon = ButtonIcon(
                    painter = painterResource(id = R.drawable.alertbg),
                    pos = IconPos.RIGHT,
                ),
                enabled = true,
                color = Color.Black,
            )

            // enabled is false, so clicks are ignored and the label uses disabledContentColor, not
            // Color.Black.
            TextButton(
                onClick = {},
                text = zqlrx.dckkt(),
                enabled = false,
                color = Color.Black,
            )
        }
    }
}
