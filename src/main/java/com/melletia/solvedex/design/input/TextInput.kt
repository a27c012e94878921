/*
 * Renders a single-line text field with an optional label, leading icon, placeholder, clear button
 * and error text, sized by TextInputSize. The caller owns the text: every edit, including a tap on
 * the clear button, leaves through onValueChange, and the field only changes once the new value
 * comes back as text. A remembered MutableInteractionSource reports focus, and that focus state
 * decides both the border colour and whether the clear button shows. Focus is dropped on the
 * keyboard's Done action, and through clearFocusOnKeyboardDismiss when the soft keyboard closes
 * after opening during the current focus.
 */
package com.melletia.solvedex.design.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.melletia.solvedex.design.R
import com.melletia.solvedex.design.foundation.Typography
import wz.thmre

/**
 * The field is controlled: it shows text exactly as given and keeps no copy of edits, so a caller
 * that ignores onValueChange leaves the field unchanged.
 */
@Composable
fun TextInput(
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    showLabelDot: Boolean = false,
    isEnabled: Boolean = true,
    size: TextInputSize = TextInputSize.Small,
    errorMessage: String? = null,
    isInvalid: (() -> Boolean)? = null,
    icon: Painter? = null,
    showClearButton: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    isPassword: Boolean = false,
) {
    // One height per size, used by both the text field and its decoration row; for example, Medium
    // gives 46.dp.
    val height = when (size) {
        TextInputSize.Tiny -> 30.dp
        TextInputSize.Small -> 38.dp
        TextInputSize.Medium -> 46.dp
        TextInputSize.Large -> 58.dp
    }
    // The leading icon and the clear button share this size: 20.dp for the two smaller sizes and
    // 24.dp for the two larger ones.
    val iconSize = when (size) {
        TextInputSize.Tiny, TextInputSize.Small -> 20.dp
        TextInputSize.Medium, TextInputSize.Large -> 24.dp
    }

    val focusManager = LocalFocusManager.current
    // Remembered so the same source survives recomposition; BasicTextField gets it below and emits
    // focus interactions into it, which collectIsFocusedAsState turns into state.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The error needs all three: a message, a validator, and a true result from it. With
    // errorMessage set but isInvalid null, no error shows. isInvalid runs on every recomposition,
    // so it checks the latest text.
    val isError = errorMessage != null && isInvalid != null && isInvalid()

    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        if (label != null) {
            Label(label, showLabelDot)
            Spacer(Modifier.height(10.dp))
        }

        // singleLine together with the Done-only keyboard action means Enter never adds a line
        // break and instead ends editing by clearing focus.
        BasicTextField(
            enabled = isEnabled,
            value = text,
            onValueChange = onValueChange,
            textStyle = Typography.small,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            keyboardActions = KeyboardActions(
                onDone = { focusManager.clearFocus() },
            ),
            modifier = Modifier.height(height).fillMaxWidth().clearFocusOnKeyboardDismiss(focusManager),
            singleLine = true,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            interactionSource = interactionSource,
            decorationBox = @Composable { innerTextField ->
                Row(
                    modifier = Modifier.height(height).fillMaxWidth()
                        .then(
                            if (isEnabled) {
                                // An enabled field adds nothing here; a disabled one gets a
                                // rounded filled background, drawn beneath the border that
                                // follows.
                                Modifier
                            } else {
                                Modifier.background(
                                    color = colorResource(R.color.backgroundFormDisabled),
                                    shape = RoundedCornerShape(dimensionResource(R.dimen.radiusSmall)),
                                )
                            },
                        )
                        .border(
                            width = 1.dp,
                            color = if (isError) {
                                // Error outranks focus, so a focused invalid field keeps the error
                                // border rather than the active one.
                                colorResource(R.color.statusError)
                            } else if (isFocused) {
                                colorResource(R.color.backgroundActive)
                            } else {
                                colorResource(R.color.backgroundLineWeak)
                            },
                            shape = RoundedCornerShape(dimensionResource(R.dimen.radiusSmall)),
                        )
                        .padding(horizontal = 16.dp, vertical = 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // icon
                    if (icon != null) {
                        Icon(
                            painter = icon,
                            tint = colorResource(R.color.backgroundIcon),
                            contentDescription = null,
                            modifier = Modifier.size(iconSize),
                        )
                    }
                    // input
                    Box(modifier = Modifier.weight(1f)) {
                        // The placeholder sits under innerTextField in the same Box and starts at
                        // the same point. It goes away as soon as text is non-empty, not when the
                        // field gains focus.
                        if (text.isEmpty()) {
                            Placeholder(placeholder)
                        }
                        innerTextField()
                    }
                    // clear button
                    if (showClearButton && isFocused) {
                        // Shown only while focused. Tapping it sends an empty string through
                        // onValueChange and does not clear text directly.
                        Image(
                            painter = painterResource(R.drawable.clear),
                            contentDescription = null,
                            modifier = Modifier.size(iconSize).clickable {
                                onValueChange("")
                            },
                        )
                    }
                }
            },
        )

        // When isError is true, errorMessage has already been checked as non-null.
        if (isError) {
            ErrorMessage(errorMessage)
        }
    }
}

@Composable
private fun Label(label: String, showDot: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            text = label,
            style = Typography.small,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
        )
        // The dot is a 4.dp circle in the primary colour, spaced 6.dp from the label text.
        if (showDot) {
            val color = colorResource(R.color.primaryBase)
            Canvas(modifier = Modifier.size(4.dp)) {
                drawCircle(color)
            }
        }
    }
}

@Composable
private fun Placeholder(text: String?) {
    // A null placeholder draws nothing, so the Box holds only the text field.
    if (text != null) {
        Text(
            text = text,
            style = Typography.small,
            color = colorResource(R.color.textDisabled),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
        )
    }
}

@Composable
private fun ErrorMessage(text: String?) {
    // A null text draws nothing and adds no top padding.
    if (text != null) {
        Text(
            text = text,
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(R.color.statusError),
            style = Typography.small,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Start,
        )
    }
}

/**
 * Two inputs with their own remembered state: one with label dot, icon, validator and clear
 * button, and one small password field.
 */
@Preview
@Composable
private fun TextInputPreview() {
    val focusManager = LocalFocusManager.current
    Column(
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(Color.White)
            .width(480.dp)
            .fillMaxHeight()
            .padding(20.dp)
            .pointerInput(Unit) {
                // A tap on the background outside the fields clears focus, which also hides the
                // clear buttons.
                detectTapGestures(
                    onTap = {
                        focusManager.clearFocus()
                    },
                )
            },
    ) {
        var email by remember { mutableStateOf("") }
        // The validator flags non-empty text that does not contain the value from thmre.qjsqg();
        // empty text never shows the error.
        TextInput(
            text = email,
            onValueChange = { email = it },
            label = "이메일",
            showLabelDot = true,
            placeholder = "이메일을 입력하세요.",
            errorMessage = "이메일 주소 형식이 맞지 않습니다.",
            isInvalid = { !email.contains(thmre.qjsqg()) && email.isNotEmpty() },
            icon = painterResource(R.drawable.mail_line),
            showClearButton = true,
        )
        Spacer(Modifier.height(20.dp))
        var password by remember { mutableStateOf("") }
        // With no errorMessage, this field can never show an error; isPassword masks the text and
        // keyboardType asks for a password keyboard.
        TextInput(
            text = password,
            onValueChange = { password = it },
            label = "비밀번호",
            placeholder = "비밀번호를 입력하세요.",
            size = TextInputSize.Tiny,
            showClearButton = true,
            keyboardType = KeyboardType.Password,
            isPassword = true,
        )
    }
}

// Clears focus when the soft keyboard is hidden after it was shown during the current focus.
@OptIn(ExperimentalLayoutApi::class)
private fun Modifier.clearFocusOnKeyboardDismiss(focusManager: FocusManager) = composed {
    // Focus is tracked locally from onFocusEvent, because this modifier has no access to the
    // field's interaction source.
    var isFocused by remember { mutableStateOf(false) }
    // Reset on every focus gain. Without it, a field focused before the keyboard opens would see
    // IME not visible and clear focus at once.
    var keyboardAppearedSinceLastFocused by remember { mutableStateOf(false) }

    // IME visibility is read only while focused, so unfocused fields never react to the keyboard.
    if (isFocused) {
        WindowInsets.isImeVisible.let { isImeVisible ->
            LaunchedEffect(isImeVisible) {
                if (isImeVisible) {
                    keyboardAppearedSinceLastFocused = true
                } else if (keyboardAppearedSinceLastFocused) {
                    focusManager.clearFocus()
                }
            }
        }
    }
    onFocusEvent {
        // Writes only on a real change, so repeated events with the same focus state don't reset
        // the flag in the middle of a focus.
        if (isFocused != it.isFocused) {
            isFocused = it.isFocused
            if (isFocused) {
                keyboardAppearedSinceLastFocused = false
            }
        }
    }
}
