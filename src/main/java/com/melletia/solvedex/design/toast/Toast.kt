/*
 * Draws a rounded, filled confirmation bubble with a tinted check icon, a main line of text and an
 * optional list of bullet lines below it. The outer full-width box gets its side margins from
 * getWidthMargin, which asks DeviceChecker about device type and orientation each time it
 * composes. The inner box caps the bubble's width, so short messages shrink it and long ones wrap.
 * A preview stacks a plain and a bulleted instance on white.
 */
package com.melletia.solvedex.design.toast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melletia.solvedex.design.R
import com.melletia.solvedex.design.foundation.Typography
import com.melletia.solvedex.design.util.DeviceChecker
import strings.PreviewStrings
import texts.ToastTexts

@Composable
fun Toast(
    text: String,
    modifier: Modifier = Modifier,
    bullets: Array<String>? = null,
) {
    // The same margin is applied to both sides. The Box sets no content alignment, so the bubble
    // sits at the top start of this strip instead of being centred.
    Box(
        modifier = modifier.fillMaxWidth().padding(
            start = getWidthMargin(),
            top = 0.dp,
            end = getWidthMargin(),
            bottom = 0.dp,
        ),
    ) {
        // The background comes before widthIn and padding, so the fill also covers the 16dp inner
        // padding. Text wraps once the bubble reaches 376dp, which leaves 344dp inside the
        // padding.
        Box(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.backgroundActive),
                    shape = RoundedCornerShape(32.dp),
                )
                .widthIn(min = 0.dp, max = 376.dp)
                .padding(16.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The tint recolours the drawable with the status colour, replacing the drawable's
                // own colours.
                Icon(
                    painter = painterResource(R.drawable.checkbg),
                    contentDescription = "",
                    tint = colorResource(R.color.statusBest),
                )
                Spacer(modifier = Modifier.width(16.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = text,
                        color = colorResource(R.color.textOverlayWhite),
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Left,
                        style = Typography.small,
                    )
                    // A null array skips both the 9.5dp gap and the list. An empty array still
                    // adds the gap but draws no lines.
                    if (bullets != null) {
                        Spacer(modifier = Modifier.height(9.5.dp))
                        for (bullet in bullets) {
                            Text(
                                text = "•    $bullet",
                                color = colorResource(R.color.textOverlayWhite),
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Left,
                                style = Typography.xSmall,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun getWidthMargin(): Dp {
    // The margin is 20dp only when both checks pass, as on a phone held upright. A phone in
    // landscape or any non-mobile device gets 0dp, so the bubble starts at the parent's edge.
    val isPortraitMobile = DeviceChecker.isMobile() && DeviceChecker.isPortrait()
    return if (isPortraitMobile) {
        20.dp
    } else {
        0.dp
    }
}

@Preview
@Composable
fun PreviewToast() {
    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With no bullets, this instance shows the single-line layout without the extra gap.
            Toast(
                text = PreviewStrings.getPreviewMessage(),
            )
            Spacer(modifier = Modifier.height(100.dp))
            // The two identical entries show how the gap and the repeated bullet prefix lay out
            // under the main text.
            Toast(
                text = ToastTexts.getPreviewTextWithBullets(),
                bullets = arrayOf(
                    "추가 설명이 있는 경우",
                    "추가 설명이 있는 경우",
                ),
            )
        }
    }
}
