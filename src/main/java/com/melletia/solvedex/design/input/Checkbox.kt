/*
 * Draws a checkbox row. Checkbox lays out a Row that puts an optional label to the left or right
 * of a square toggle, and it makes the whole row clickable while enabled. CheckableButton draws
 * that square in one of two styles: a bordered Material Button that fills with the active colour
 * and shows a check icon when checked, or a borderless IconButton whose check icon is always drawn
 * and changes only its tint. The component keeps no state. Each click reports the negated checked
 * value through onCheckedChange, and the caller must pass the new value back in as checked.
 */
package com.melletia.solvedex.design.input

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melletia.solvedex.design.R

/**
 * The label is drawn only for Left or Right. With direction = null neither branch below matches,
 * so a given label is silently omitted.
 */
@Composable
fun Checkbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 16.dp,
    direction: LabelDirection? = LabelDirection.Right,
    enabled: Boolean = true,
    activeColor: Color = colorResource(id = R.color.backgroundActive),
    inactiveColor: Color = colorResource(id = R.color.backgroundIconWeak),
    style: CheckboxStyle = CheckboxStyle.Bordered,
    label: (@Composable RowScope.() -> Unit)? = null
) {
    // The whole row toggles the checkbox while it is enabled
    val checkableButtonModifier = if (enabled) {
        // When checked is false, a tap on the row calls onCheckedChange(true). The square also has
        // its own onClick with the same negation, so taps on the square itself report the same
        // change.
        Modifier.clickable(
            onClick = { onCheckedChange(checked.not()) }
        )
    } else {
        // An empty Modifier adds no click handling, so a disabled row ignores taps. The inner
        // button also receives enabled = false.
        Modifier
    }

    Row(
        modifier = modifier.then(checkableButtonModifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // On the left, the label comes before the spacer. On the right, the order is reversed.
        // Either way the 14dp gap sits between the box and the label.
        if (direction == LabelDirection.Left) {
            if (label != null) {
                label()
                Spacer(Modifier.width(14.dp))
            }
        }

        CheckableButton(
            style = style,
            checked = checked,
            enabled = enabled,
            activeColor = activeColor,
            inactiveColor = inactiveColor,
            size = size,
            onCheckedChange = onCheckedChange
        )

        if (direction == LabelDirection.Right) {
            if (label != null) {
                Spacer(Modifier.width(14.dp))
                label()
            }
        }
    }
}

/**
 * Expression-bodied: the when over style emits exactly one of the two button variants, sized as a
 * size-by-size square.
 */
@Composable
private fun CheckableButton(
    style: CheckboxStyle,
    checked: Boolean,
    enabled: Boolean,
    activeColor: Color,
    inactiveColor: Color,
    size: Dp,
    onCheckedChange: (Boolean) -> Unit
) = when (style) {
    CheckboxStyle.Bordered -> {
        val modifier = Modifier.size(size, size)
        val paddingValues = PaddingValues(0.dp)
        // A checked box drops its border so the active fill reaches the edge. An unchecked box
        // shows a 1dp weak line around the base-coloured background.
        val border =
            if (checked) {
                null
            } else {
                BorderStroke(1.dp, color = colorResource(R.color.backgroundLineWeak))
            }

        val shape = RoundedCornerShape(
            dimensionResource(id = R.dimen.radiusXXSmall)
        )

        val backgroundColor = if (checked) {
            activeColor
        } else {
            colorResource(id = R.color.backgroundBase)
        }

        // Disabled fills still depend on checked (BtnDisabled vs FormDisabled), so a disabled box
        // keeps showing whether it is ticked. contentColor sets the colour of the check icon.
        val buttonColor = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = colorResource(id = R.color.backgroundBase),
            disabledBackgroundColor = colorResource(
                id = if (checked) {
                    R.color.backgroundBtnDisabled
                } else {
                    R.color.backgroundFormDisabled
                }
            ),
            disabledContentColor = colorResource(id = R.color.backgroundBase)
        )

        // With a null elevation there is no shadow. Zero content padding lets the icon fit inside
        // small sizes such as the 16dp default.
        Button(
            onClick = { onCheckedChange(!checked) },
            modifier = modifier,
            enabled = enabled,
            elevation = null,
            shape = shape,
            border = border,
            colors = buttonColor,
            contentPadding = paddingValues
        ) {
            // The bordered style draws the check icon only when checked. The empty
            // contentDescription gives the icon no spoken text.
            if (checked) {
                Icon(
                    painter = painterResource(id = R.drawable.check),
                    contentDescription = ""
                )
            }
        }
    }

    // The borderless style has no fill or border. Its check icon is always drawn, and only its
    // colour shows the state.
    CheckboxStyle.Borderless -> {
        val buttonModifier = Modifier
            .size(size, size)
            .background(Color.Transparent)

        IconButton(
            onClick = { onCheckedChange(!checked) },
            modifier = buttonModifier,
            enabled = enabled
        ) {
            val painter = painterResource(id = R.drawable.check)
            // Order matters: disabled is tested first. For example, enabled = false and checked =
            // true gives BtnDisabled, not activeColor. An enabled, unchecked box uses
            // inactiveColor.
            val tintColor = when {
                !enabled -> colorResource(id = R.color.backgroundBtnDisabled)
                checked -> activeColor
                else -> inactiveColor
            }

            Icon(
                painter = painter,
                contentDescription = "",
                tint = tintColor
            )
        }
    }
}

@Preview
@Composable
private fun CheckboxPreview() {
    // Both states live in the preview. All three checkboxes read and write the same checked state,
    // so toggling one toggles all, and the Switch drives enabled for all of them.
    val isEnabled = remember { mutableStateOf(true) }
    val checked = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.padding(30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Switch(
            checked = isEnabled.value,
            onCheckedChange = { isEnabled.value = it })
        Spacer(modifier = Modifier.height(20.dp))
        Checkbox(
            checked = checked.value,
            onCheckedChange = {
                checked.value = it
            },
            enabled = isEnabled.value,
            activeColor = Color.Blue,
            label = { Text(text = stringResource(id = R.string.dummy)) }
        )
        Spacer(modifier = Modifier.height(10.dp))
        Checkbox(
            checked = checked.value,
            onCheckedChange = { checked.value = it },
            enabled = isEnabled.value,
            activeColor = Color.Red,
            label = { Text(text = stringResource(id = R.string.dummy)) },
            style = CheckboxStyle.Borderless
        )
        Spacer(modifier = Modifier.height(10.dp))
        Checkbox(
            checked = checked.value,
            onCheckedChange = { checked.value = it },
            direction = LabelDirection.Left,
            enabled = isEnabled.value,
            activeColor = Color.Magenta,
            label = { Text(text = stringResource(id = R.string.dummy)) }
        )
    }
}
