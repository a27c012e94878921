/*
 * Defines three Compose dialogs for an age check, each drawn inside DialogSurface so that they
 * share the same rounded shape, padding and background. AgeCheck holds one saveable float. Its
 * minus and plus buttons, its slider and its centered number all read and write that float, and
 * the confirm button passes it to onConfirm as an Int. WarningDialog shows the given age inside a
 * retry message, and its only button calls backToCheck. RequirementAlertDialog shows one message
 * and a close button that calls onConfirm. The dialogs keep no state between them, so showing one
 * or another is left to the callers.
 */
package com.solvedex.provisioning.presentation.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.solvedex.core.SolveDexSDK
import com.solvedex.provisioning.R
import com.melletia.solvedex.design.buttons.ImageButton
import com.melletia.solvedex.design.buttons.ImageButtonOutline
import com.melletia.solvedex.design.buttons.RoundedButton
import com.melletia.solvedex.design.buttons.RoundedButtonColor
import com.melletia.solvedex.design.buttons.RoundedButtonType
import com.melletia.solvedex.design.foundation.Typography
import com.melletia.solvedex.design.foundation.orangeMediumShadow
import com.melletia.solvedex.design.input.Slider
import com.melletia.solvedex.design.theme.ColorTheme

/**
 * Pads the surface by 4dp and gives it a 312dp minimum width before the caller's modifier is
 * chained on with then, so a caller can narrow or widen it but cannot remove that outer padding.
 */
@Composable
fun DialogSurface(
    modifier: Modifier = Modifier,
    theme: ColorTheme = SolveDexSDK.colorTheme,
    content: @Composable () -> Unit,
) = Surface(
    modifier = Modifier
        .padding(4.dp)
        .defaultMinSize(minWidth = 312.dp)
        .then(modifier),
    shape = RoundedCornerShape(16.dp),
    color = theme.backgroundBase,
    content = content,
)

@Composable
fun AgeCheck(
    theme: ColorTheme = SolveDexSDK.colorTheme,
    onConfirm: (Int) -> Unit = {},
) {
    // The age is stored as a float because the slider works on floats. It starts at 0, and
    // rememberSaveable keeps it across recomposition and saved-state restoration. Every control
    // below reads this one state.
    val age = rememberSaveable { mutableFloatStateOf(0f) }
    // Transparent background outline colors shared by the minus and plus buttons, with a theme
    // color for their disabled look.
    val outlineButtonColors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = Color.Transparent,
        contentColor = theme.textSecondary,
        disabledContentColor = theme.textDisabled,
    )
    // Fills the screen, stays clear of any display cutout and centers the dialog in what is left.
    Box(
        modifier = Modifier
            .displayCutoutPadding()
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // A fixed 312dp width that matches DialogSurface's minimum width, so the dialog keeps the
        // same size whatever its content.
        DialogSurface(
            modifier = Modifier.width(312.dp),
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null textAlign leaves the alignment to Text's default rather than forcing one.
                Text(
                    text = stringResource(id = R.string.solvedex_agecheck_title),
                    style = Typography.medium,
                    fontWeight = FontWeight.Medium,
                    textAlign = null,
                    color = theme.textPrimary
                )
                Spacer(modifier = Modifier.height(16.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only steps down while above 0. enabled reflects the truncated value, so
                    // the button's state is off once the display reads 0.
                    ImageButton(
                        painter = painterResource(com.melletia.solvedex.design.R.drawable.minus),
                        onClick = {
                            if (age.floatValue > 0f)
                                age.floatValue -= 1f
                        },
                        modifier = Modifier
                            .testTag("btn_minus"),
                        enabled = age.floatValue.toInt() != 0,
                        colors = outlineButtonColors,
                        outline = ImageButtonOutline.NONE,
                        iconSize = 40.dp
                    )
                    // Shows the truncated value. If the slider leaves 37.8, this shows 37.
                    Text(
                        text = age.floatValue.toInt().toString(),
                        style = Typography.xxxLarge,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        color = theme.textEmphasis
                    )
                    // Only steps up while below 100. enabled reflects the truncated value, so
                    // the button's state is off once the display reads 100.
                    ImageButton(
                        painter = painterResource(com.melletia.solvedex.design.R.drawable.plus),
                        onClick = {
                            if (age.floatValue < 100f)
                                age.floatValue += 1f
                        },
                        modifier = Modifier
                            .testTag("btn_plus"),
                        enabled = age.floatValue.toInt() != 100,
                        colors = outlineButtonColors,
                        outline = ImageButtonOutline.NONE,
                        iconSize = 40.dp
                    )
                }

                // Writes the raw slider float into age, so age can hold a fraction. The plus and
                // minus buttons then keep that fraction: 37.8 plus one becomes 38.8, which is
                // shown as 38.
                Slider(
                    value = age.floatValue,
                    onValueChange = { age.floatValue = it },
                    valueRange = 0f..100f,
                    modifier = Modifier.testTag("btn_ctrl"),
                    inactiveColor = theme.backgroundLineWeak,
                    activeColor = theme.primaryBase
                )

                // Confirms with the truncated value, the same number shown on screen. For example,
                // 37.8 is sent as 37.
                RoundedButton(
                    text = stringResource(id = R.string.solvedex_confirm),
                    onClick = { onConfirm(age.floatValue.toInt()) },
                    modifier = Modifier
                        .testTag("btn_ok")
                        .fillMaxWidth()
                        .orangeMediumShadow(),
                    color = RoundedButtonColor(
                        contentColor = theme.textOverlayWhite,
                        backgroundColor = theme.primaryBase,
                    ),
                    type = RoundedButtonType.CALLTOACTION,
                    contentPadding = PaddingValues(vertical = 13.dp)
                )
            }
        }
    }
}

/**
 * Builds one block of text from the retry title and description and puts the given age in place of
 * each placeholder. Its single button hands control back through backToCheck, and the dialog keeps
 * no state of its own.
 */
@Composable
fun WarningDialog(
    age: Int,
    theme: ColorTheme = SolveDexSDK.colorTheme,
    backToCheck: () -> Unit
) {
    // The title and description are joined with a blank line between them before the placeholders
    // are split out, so a placeholder in either string is handled.
    val text = stringResource(id = R.string.solvedex_agecheck_retry_title) +
            "\n\n" + stringResource(id = R.string.solvedex_agecheck_retry_desc)
    // Every "{0}" placeholder is replaced by the age, drawn in the highlight color
    val appendText = with(text.split("{0}")) {
        // Splitting on the placeholder gives one more piece than there are placeholders. Each
        // piece after the first is preceded by the highlighted age. For example, "You are {0}."
        // splits into "You are " and ".", which gives "You are " + highlighted 25 + "." for age
        // 25. Text with no placeholder stays one piece and shows no age.
        buildAnnotatedString {
            this@with.forEachIndexed { index, str ->
                if (index > 0) {
                    withStyle(style = SpanStyle(color = theme.textHighlight)) {
                        append(age.toString())
                    }
                }
                append(str)
            }
        }
    }

    // IntrinsicSize.Max sizes the width to the widest content, while DialogSurface's 312dp minimum
    // still sets the lower bound.
    DialogSurface(
        modifier = Modifier.width(IntrinsicSize.Max),
    ) {
        Column(
            modifier = Modifier
                .padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Text(
                text = appendText,
                style = Typography.medium,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                color = theme.textPrimary
            )
            Spacer(modifier = Modifier.height(20.dp))
            // Calls backToCheck directly. Returning to the AgeCheck screen, with its own fresh or
            // restored age, is left to the caller.
            RoundedButton(
                text = stringResource(id = R.string.solvedex_reenter),
                onClick = backToCheck,
                modifier = Modifier
                    .testTag("btn_retry")
                    .fillMaxWidth()
                    .orangeMediumShadow(),
                color = RoundedButtonColor(
                    contentColor = theme.textOverlayWhite,
                    backgroundColor = theme.primaryBase,
                ),
                type = RoundedButtonType.CALLTOACTION,
                contentPadding = PaddingValues(vertical = 13.dp)
            )
        }
    }
}

/**
 * Shows a single alert message with a close button that calls onConfirm. Unlike the other dialogs,
 * it takes no theme or content parameters.
 */
@Composable
fun RequirementAlertDialog(onConfirm: () -> Unit) {
    DialogSurface(
        modifier = Modifier.width(IntrinsicSize.Max),
    ) {
        // Uses even 24dp padding and centered vertical arrangement, unlike the top-aligned,
        // unevenly padded columns of the other two dialogs.
        Column(
            modifier = Modifier
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // Colors come straight from SolveDexSDK.colorTheme, since this dialog takes no theme
            // parameter.
            Text(
                text = stringResource(id = R.string.solvedex_agetest_backAlert),
                style = Typography.medium,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                color = SolveDexSDK.colorTheme.textPrimary
            )
            Spacer(modifier = Modifier.height(20.dp))
            // This button color also sets a disabled background, but no enabled flag is passed
            // here, so that color applies only if RoundedButton disables the button on its own.
            RoundedButton(
                text = stringResource(id = R.string.solvedex_close),
                onClick = onConfirm,
                color = RoundedButtonColor(
                    contentColor = SolveDexSDK.colorTheme.textOverlayWhite,
                    backgroundColor = SolveDexSDK.colorTheme.primaryBase,
                    disabledBackgroundColor = SolveDexSDK.colorTheme.backgroundBtnDisabled
                ), modifier = Modifier
                    .testTag("btn_close")
                    .fillMaxWidth()
                    .orangeMediumShadow(),
                type = RoundedButtonType.CALLTOACTION,
                contentPadding = PaddingValues(vertical = 13.dp)
            )
        }
    }
}
