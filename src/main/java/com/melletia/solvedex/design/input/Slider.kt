/*
 * Wraps the Material slider in a design-system slider that takes its thumb and track colours from
 * resources, hides tick marks and replaces the ripple configuration with NoRippleTheme. It holds
 * no state of its own: the caller owns the value and must write back what onValueChange reports,
 * or the thumb will not move. The preview shares one state across two buttons, two labels and two
 * sliders, and only the second slider writes that state back.
 */
package com.melletia.solvedex.design.input

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.melletia.solvedex.design.R
import com.melletia.solvedex.design.theme.NoRippleTheme
import kotlin.ranges.ClosedFloatingPointRange

/**
 * Value is expected to lie inside valueRange; steps of 0 gives a continuous slider. Both callbacks
 * default to doing nothing, so a caller that omits onValueChange gets a slider fixed at value.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Slider(
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    modifier: Modifier = Modifier,
    activeColor: Color = colorResource(R.color.primaryBase),
    inactiveColor: Color = colorResource(R.color.backgroundLineWeak),
    steps: Int = 0,
    enabled: Boolean = true,
    onValueChange: (Float) -> Unit = {},
    onValueChangeFinished: () -> Unit = {},
) {
    CompositionLocalProvider(
        LocalRippleConfiguration provides NoRippleTheme
    ) {
        // Thumb and active track share activeColor, and both tick colours are transparent, so with
        // steps above 0 the thumb snaps without visible marks.
        val colors = SliderDefaults.colors(
            thumbColor = activeColor,
            activeTrackColor = activeColor,
            inactiveTrackColor = inactiveColor,
            activeTickColor = Color.Transparent,
            inactiveTickColor = Color.Transparent,
        )
        // The full package name is needed because this function is also named Slider; an
        // unqualified call would call this wrapper again, endlessly.
        androidx.compose.material.Slider(
            value = value,
            onValueChange = { onValueChange(it) },
            modifier = modifier,
            enabled = enabled,
            valueRange = valueRange,
            steps = steps,
            onValueChangeFinished = { onValueChangeFinished() },
            colors = colors
        )
    }
}

@Preview(widthDp = 480, heightDp = 800)
@Composable
fun PreviewSlider() {
    // One value drives both buttons, the labels and both sliders, so a change from any writer
    // shows in all of them.
    var value by remember { mutableStateOf(0f) }

    Box(
        modifier = Modifier.background(Color.White).width(480.dp).height(800.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Steps down by 10 and clamps at 0, so 5 becomes -5 and then 0.
                Button(
                    onClick = {
                        value -= 10
                        if (value < 0) value = 0f
                    },
                ) {}
                Spacer(Modifier.width(50.dp))
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Shows the raw float next to its truncated form, so a dragged 37.6 reads as
                    // 37.6 and 37.
                    Text(value.toString())
                    Text(value.toInt().toString())
                }
                Text(value.toInt().toString())
                Spacer(Modifier.width(50.dp))
                // Steps up by 10 and clamps at 100, so 95 becomes 105 and then 100.
                Button(
                    onClick = {
                        value += 10
                        if (value > 100) value = 100f
                    },
                ) {}
            }

            // With no onValueChange this slider only mirrors the buttons; dragging it does not
            // change value.
            Slider(
                value = value,
                valueRange = (0f..100f),
                modifier = Modifier.width(250.dp)
            )
            // Writes drags back to value, which moves the first slider and the labels too.
            Slider(
                value = value,
                valueRange = (0f..100f),
                modifier = Modifier.width(250.dp),
                onValueChange = { value = it }
            )
        }
    }
}
