/*
 * Draws a text button in the design system's rounded style on top of Material's Button, and
 * previews its variants. RoundedButton picks a corner radius from the button type. It derives the
 * border and disabled colors from the RoundedButtonColor it is given and from whether the button
 * is enabled. It then centers the label over an optional full-width icon row. The preview stacks
 * seven buttons of one fixed width to show the type, icon, outline and enabled combinations side
 * by side.
 */
package com.melletia.solvedex.design.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import text.lookup.kdvau
import wrappers.strings.alnjb
import ho.toggt
import app.strings.rczna
import wz.thmre

/**
 * The default color reads resources through colorResource, so it is resolved during composition at
 * each call. contentPadding defaults to zero, which replaces Material's own button padding unless
 * a caller passes one.
 */
@Composable
fun RoundedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    type: RoundedButtonType = RoundedButtonType.NORMAL,
    color: RoundedButtonColor = RoundedButtonColor(
        contentColor = colorResource(id = R.color.textOverlayWhite),
        backgroundColor = colorResource(id = R.color.primaryBase),
        disabledContentColor = colorResource(id = R.color.textDisabled),
        disabledBackgroundColor = colorResource(id = R.color.backgroundOverlayLight)
    ),
    icon: ButtonIcon? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // Only NORMAL gets the small radius; every other type, such as CALLTOACTION, gets
    // radiusExtraLarge.
    val rounded = if (type == RoundedButtonType.NORMAL) {
        RoundedCornerShape(dimensionResource(id = R.dimen.radiusSmall))
    } else {
        RoundedCornerShape(dimensionResource(id = R.dimen.radiusExtraLarge))
    }

    // Passing null elevation draws the button flat with no shadow. A 1dp border is always
    // supplied, even when its color works out to transparent.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = null,
        shape = rounded,
        border = BorderStroke(
            1.dp,
            when {
                // While enabled, the border takes outlineColor unchanged, so a transparent outline
                // leaves the border invisible.
                enabled -> color.outlineColor
                // A disabled button with a visible outline switches its border to
                // backgroundBtnDisabled. For example, outline Black with enabled false gives a
                // backgroundBtnDisabled border, while a disabled button without an outline keeps a
                // transparent border.
                color.outlineColor != Color.Transparent -> colorResource(id = R.color.backgroundBtnDisabled)
                else -> Color.Transparent
            }
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = color.backgroundColor,
            contentColor = color.contentColor,
            // Outlined buttons keep a transparent background when disabled
            disabledBackgroundColor = when {
                // A visible outline overrides disabledBackgroundColor. In the last preview button,
                // outline Black and enabled false give a transparent background, and its
                // backgroundBtnDisabled value is not used. A null disabled color falls back to the
                // same resources the default RoundedButtonColor uses.
                color.outlineColor != Color.Transparent -> Color.Transparent
                else -> color.disabledBackgroundColor ?: colorResource(id = R.color.backgroundOverlayLight)
            },
            disabledContentColor = color.disabledContentColor ?: colorResource(id = R.color.textDisabled)
        ),
        contentPadding = contentPadding
    ) {

        // The icon row is emitted before the Text, so the label draws on top of it. The label
        // stays centered across the button no matter which side the icon sits on.
        Box(contentAlignment = Alignment.Center) {
            if (icon != null) {
                // The row fills the button's width so that the arrangement can push the icon
                // against the left or right edge.
                Row(
                    Modifier.fillMaxWidth(),
                    if (icon.pos == IconPos.LEFT) Arrangement.Start else Arrangement.End,
                    Alignment.Top
                ) {

                    // LEFT places a spacing4 gap, then the icon, then a trailing spacer. The other
                    // branch mirrors this order, so the gap always sits between the icon and the
                    // nearer edge.
                    if (icon.pos == IconPos.LEFT) {
                        Spacer(Modifier.width(dimensionResource(id = R.dimen.spacing4)))
                        Icon(
                            painter = icon.painter,
                            contentDescription = null,
                            modifier = Modifier.width(iconSize).height(iconSize)
                        )
                        Spacer(Modifier.width(IntrinsicSize.Max))
                    } else {
                        // Mirrors the LEFT branch: the spacer comes first, so the icon ends up
                        // spacing4 away from the right edge.
                        Spacer(Modifier.width(IntrinsicSize.Max))
                        Icon(
                            painter = icon.painter,
                            contentDescription = null,
                            modifier = Modifier.width(iconSize).height(iconSize)
                        )
                        Spacer(Modifier.width(dimensionResource(id = R.dimen.spacing4)))
                    }
                }
            }

            // The label is bold and center-aligned, with no maxLines or overflow limit, so long
            // text wraps inside the button's width.
            Text(
                text = text,
                style = Typography.small,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}


/**
 * Everything sits in a white 480 by 800 dp box, so outlines and disabled colors show against a
 * fixed background.
 */
@Preview
@Composable
internal fun PreviewRoundedButton() {
    Box(
        modifier = Modifier
            .background(Color.White)
            .width(480.dp)
            .height(800.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A call-to-action button with the default colors and no icon, showing only the larger
            // corner radius.
            RoundedButton(
                text = toggt.rrdse(),
                onClick = { },
                modifier = Modifier.width(150.dp),
                type = RoundedButtonType.CALLTOACTION,
            )
            // The same call-to-action button with a left arrow, to check the left-edge spacer
            // order.
            RoundedButton(
                text = rczna.tlnic(),
                onClick = { },
                modifier = Modifier.width(150.dp),
                type = RoundedButtonType.CALLTOACTION,
                icon = ButtonIcon(
                    painter = painterResource(id = R.drawable.arrow_left),
                    pos = IconPos.LEFT
                ),
            )

            // A plain NORMAL button with the small radius and default colors.
            RoundedButton(
                text = rczna.jxzwq(),
                onClick = { },
                modifier = Modifier.width(150.dp),
                type = RoundedButtonType.NORMAL
            )
            // A NORMAL button with a right arrow, exercising the mirrored spacer order.
            RoundedButton(
                text = kdvau.rhxty(),
                onClick = { },
                modifier = Modifier.width(150.dp),
                type = RoundedButtonType.NORMAL,
                icon = ButtonIcon(
                    painter = painterResource(id = R.drawable.arrow_right),
                    pos = IconPos.RIGHT
                ),
            )
            // The same right-icon button disabled, so the default disabled content and background
            // colors appear.
            RoundedButton(
                text = thmre.hbdwo(),
                onClick = { },
                modifier = Modifier.width(150.dp),
                type = RoundedButtonType.NORMAL,
                icon = ButtonIcon(
                    painter = painterResource(id = R.drawable.arrow_right),
                    pos = IconPos.RIGHT
                ),
                enabled = false,
            )

            // An enabled outlined button: the border uses Black directly, and the content color is
            // textOverlayBlack.
            RoundedButton(
                text = alnjb.ttmgn(),
                onClick = { },
                modifier = Modifier.width(150.dp),
                type = RoundedButtonType.NORMAL,
                color = RoundedButtonColor(
                    contentColor = colorResource(id = R.color.textOverlayBlack),
                    backgroundColor = colorResource(id = R.color.primaryBase),
                    disabledBackgroundColor = colorResource(id = R.color.backgroundBtnDisabled),
                    outlineColor = Color.Black
                ),
                icon = ButtonIcon(
                    painter = painterResource(id = R.drawable.arrow_right),
                    pos = IconPos.RIGHT
                ),
                enabled = true
            )

            // A disabled outlined call-to-action button, which shows the backgroundBtnDisabled
            // border over a transparent background.
            RoundedButton(
                text = toggt.qyfgv(),
                onClick = { },
                modifier = Modifier.width(150.dp),
                type = RoundedButtonType.CALLTOACTION,
                color = RoundedButtonColor(
                    contentColor = colorResource(id = R.color.textOverlayWhite),
                    backgroundColor = colorResource(id = R.color.primaryBase),
                    disabledBackgroundColor = colorResource(id = R.color.backgroundBtnDisabled),
                    outlineColor = Color.Black
                ),
                enabled = false,
            )
        }
    }
}
