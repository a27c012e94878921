/*
 * Draws a clickable icon as a fixed-size Material outlined button whose shape and border depend on
 * an ImageButtonOutline value, plus a preview that shows each outline and a disabled state. The
 * outline value picks both the corner shape and whether the hairline border is visible. With NONE,
 * a border is still laid out but painted transparent. Content padding is zeroed so the icon sits
 * directly inside the button.
 */
package com.melletia.solvedex.design.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melletia.solvedex.design.R
import com.melletia.solvedex.design.buttons.common.iconSize as defaultIconSize

/**
 * The caller's modifier is extended with size(size), so the button is always a square of that
 * size. iconSize is applied only to the Icon, so it can be larger than the button, as the
 * preview's 70 dp icon in a 40 dp button shows.
 */
@Composable
fun ImageButton(
    painter: Painter,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    outline: ImageButtonOutline = ImageButtonOutline.NONE,
    size: Dp = 40.dp,
    iconSize: Dp = defaultIconSize,
    enabled: Boolean = true,
) {
    // SQUARE rounds its corners with the radiusSmall dimension. NONE and CIRCLE both give a
    // circle, so they differ only in border color.
    val shape =
        when (outline) {
            ImageButtonOutline.SQUARE -> {
                RoundedCornerShape(dimensionResource(id = R.dimen.radiusSmall))
            }

            ImageButtonOutline.NONE -> CircleShape
            ImageButtonOutline.CIRCLE -> CircleShape
        }

    val borderColor =
        when (outline) {
            // NONE keeps the stroke but makes it transparent. Any other outline uses the weak line
            // color.
            ImageButtonOutline.NONE -> Color.Transparent
            else -> colorResource(id = R.color.backgroundLineWeak)
        }

    // Dp.Hairline draws a one-pixel line at any screen density.
    val border = BorderStroke(Dp.Hairline, borderColor)

    // Zero content padding stops the default button padding from taking space out of the fixed
    // size, leaving the whole area for the icon.
    OutlinedButton(
        modifier = modifier.size(size),
        onClick = onClick,
        enabled = enabled,
        shape = shape,
        contentPadding = PaddingValues(0.dp),
        border = border,
        colors = colors,
    ) {
        // A null contentDescription gives accessibility services no label for the icon.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier =
                Modifier
                    .size(iconSize),
        )
    }
}

/**
 * Stacks four buttons with 10 dp gaps: one for each outline kind, including a 70 dp icon in a 40
 * dp square, and a disabled borderless button.
 */
@Preview
@Composable
internal fun PreviewImageButton() {
    Box(
        modifier =
            Modifier
                .background(Color.White)
                .width(480.dp)
                .height(800.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(Modifier.height(10.dp))

            ImageButton(
                painter = painterResource(id = R.drawable.arrow_left),
                onClick = {},
                outline = ImageButtonOutline.NONE,
            )

            Spacer(Modifier.height(10.dp))

            ImageButton(
                painter = painterResource(id = R.drawable.arrow_left),
                onClick = {},
                outline = ImageButtonOutline.CIRCLE,
            )

            Spacer(Modifier.height(10.dp))

            ImageButton(
                painter = painterResource(id = R.drawable.arrow_left),
                onClick = {},
                outline = ImageButtonOutline.SQUARE,
                size = 40.dp,
                iconSize = 70.dp,
            )

            Spacer(Modifier.height(10.dp))

            ImageButton(
                painter = painterResource(id = R.drawable.arrow_left),
                onClick = {},
                outline = ImageButtonOutline.NONE,
                enabled = false,
            )

            Spacer(Modifier.height(10.dp))
        }
    }
}
