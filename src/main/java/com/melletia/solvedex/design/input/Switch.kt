/*
 * Wraps the Material switch with design-system colors and a two-step size choice, and previews its
 * variants. Switch reads color resources into one SwitchColors, then passes the caller's checked
 * value and callback straight through to the Material switch, so the caller owns the state. The
 * preview composes three rows, each holding its own remembered flag: a default switch, a disabled
 * one and a small one.
 */
package com.melletia.solvedex.design.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.melletia.solvedex.design.R

import app.strings.rczna

import app.strings2.zqlrx

import app.ui.spnhi

/**
 * Holds no state of its own, so the caller must write the reported value back into checked or the
 * thumb never moves.
 */
@Composable
fun Switch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: SwitchSize = SwitchSize.Medium
) {
    // The checked track uses primaryLighter at alpha 0.15, so it shows only faintly, while the
    // unchecked track stays fully opaque. Both disabled cases get the same thumb color and the
    // same track color, so a disabled switch looks alike whether checked or not.
    val colors: SwitchColors =
        SwitchDefaults.colors(
            checkedThumbColor = colorResource(R.color.primaryBase),
            checkedTrackColor = colorResource(R.color.primaryLighter),
            checkedTrackAlpha = 0.15f,
            uncheckedThumbColor = colorResource(R.color.backgroundElevation),
            uncheckedTrackColor = colorResource(R.color.backgroundBtnDisabled),
            uncheckedTrackAlpha = 1f,
            disabledCheckedThumbColor = colorResource(R.color.backgroundBtnDisabled),
            disabledCheckedTrackColor = colorResource(R.color.backgroundFormDisabled),
            disabledUncheckedThumbColor = colorResource(R.color.backgroundBtnDisabled),
            disabledUncheckedTrackColor = colorResource(R.color.backgroundFormDisabled)
        )

    // Qualified to reach the Material switch rather than this wrapper.
    androidx.compose.material.Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier
            .size(
                if (size == SwitchSize.Small) {
                    // Small reserves a 24 by 14 dp box and then draws at 0.7 scale; scale only
                    // changes drawing, so the space taken in layout stays 24 by 14.
                    DpSize(24.dp, 14.dp)
                } else {
                    // Every size other than Small takes this 34 by 20 dp box at scale 1.
                    DpSize(34.dp, 20.dp)
                }
            )
            .scale(if (size == SwitchSize.Small) 0.7f else 1f),
        enabled = enabled,
        colors = colors
    )
}

@Preview
@Composable
private fun SwitchPreview() {
    Column(
        modifier =
            Modifier
                .padding(20.dp)
                .background(Color.White),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Each row remembers its own flag, so toggling one row leaves the other switches
            // unchanged.
            var isChecked by remember { mutableStateOf(false) }
            Switch(
                checked = isChecked,
                onCheckedChange = { isChecked = it }
            )
            Spacer(modifier = Modifier.width(14.dp))
            Text(text = spnhi.knvey())
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            var isChecked by remember { mutableStateOf(false) }
            // With enabled set to false, the switch ignores clicks, so this row keeps showing the
            // unchecked disabled colors.
            Switch(
                checked = isChecked,
                onCheckedChange = { isChecked = it },
                enabled = false
            )
            Spacer(modifier = Modifier.width(14.dp))
            Text(text = zqlrx.bggoe())
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            var isChecked by remember { mutableStateOf(false) }
            // Only the size differs from the first row, which makes the two switches easy to
            // compare.
            Switch(
                checked = isChecked,
                onCheckedChange = { isChecked = it },
                size = SwitchSize.Small
            )
            Spacer(modifier = Modifier.width(14.dp))
            Text(text = rczna.idrlr())
        }
    }
}
