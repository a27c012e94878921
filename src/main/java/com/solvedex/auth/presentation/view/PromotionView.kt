/*
 * Shows a promotion-code entry card built with Jetpack Compose and reports the outcome held in a
 * view model's state. PromotionViewLayout centres a fixed-width rounded surface and hosts whatever
 * content it is given. PromotionView collects uiState from PromotionViewModel and keeps the typed
 * code in its own saveable state. It maps the state's responseType to an error line and passes the
 * code out through onClick when the confirm button is tapped. Check_PromotionView renders the
 * layout with empty content.
 */
package com.solvedex.auth.presentation.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solvedex.auth.R
import com.solvedex.auth.presentation.data.PromotionResponseType
import com.solvedex.auth.presentation.viewmodel.PromotionViewModel
import com.solvedex.core.SolveDexSDK
import com.melletia.solvedex.design.foundation.Typography
import com.melletia.solvedex.design.theme.ColorTheme

/**
 * Centres a 304dp card across the full width. imePadding pads the card by the soft keyboard's
 * insets, so it moves up while the keyboard is open.
 */
@Composable
internal fun PromotionViewLayout(theme: ColorTheme = SolveDexSDK.colorTheme, content: @Composable () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Surface(
            modifier = Modifier.width(304.dp).imePadding(),
            shape = RoundedCornerShape(8.dp),
            color = theme.backgroundBase,
        ) {
            content()
        }
    }
}

/**
 * The view only reads uiState and never calls the view model. The entered code leaves through
 * onClick, so the caller decides what is done with it; the default onClick ignores it.
 */
@Composable
internal fun PromotionView(theme: ColorTheme = SolveDexSDK.colorTheme, viewModel: PromotionViewModel, onClick: (String) -> Unit = {}) {
    // collectAsState recomposes this function on every uiState emission, which refreshes both the
    // error message and the button's loading gate.
    val uiState by viewModel.uiState.collectAsState()
    // rememberSaveable keeps the typed code across configuration changes such as rotation.
    // Starting empty keeps the confirm button disabled until something is typed.
    var promotionCode by rememberSaveable { mutableStateOf("") }
    // The controller can be null when no software keyboard is available, which is why the hide
    // call below uses a safe call.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    Column(
        modifier = Modifier.padding(top = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            style = Typography.medium,
            fontWeight = FontWeight.SemiBold,
            color = theme.textPrimary,
            text = stringResource(R.string.promotion_title),
        )
        Spacer(modifier = Modifier.height(8.dp))
        OutlinedTextField(
            value = promotionCode,
            onValueChange = {
                promotionCode = it
                // A complete code has 6 characters
                if (promotionCode.length == 6) {
                    // Only the edit that lands exactly on length 6 hides the keyboard. Typing the
                    // sixth character hides it, while a seventh keystroke or a pasted 8-character
                    // value does not, and longer input is still accepted.
                    softwareKeyboardController?.hide()
                }
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            textStyle = Typography.xLarge.copy(
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                color = theme.textPrimary,
            ),
            placeholder = {
                Text(
                    text = stringResource(R.string.promotion_placeholder),
                    textAlign = TextAlign.Center,
                    style = Typography.xLarge,
                    color = theme.textDisabled,
                    modifier = Modifier.fillMaxWidth(),
                )
            },
            singleLine = true,
            shape = RoundedCornerShape(6.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                backgroundColor = Color.White,
                cursorColor = theme.textPrimary,
                focusedBorderColor = theme.backgroundLineBase,
                unfocusedBorderColor = theme.backgroundLineBase,
            ),
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
        )
        // Four response types get a localized message. Any other value falls to the else branch
        // and yields an empty string, which suppresses the error row below.
        val message = when (uiState.responseType) {
            PromotionResponseType.ExpiredPromotionCode -> stringResource(R.string.promotion_expired)
            PromotionResponseType.NotExistPromotionCode -> stringResource(R.string.promotion_invalid)
            PromotionResponseType.ServerError -> stringResource(R.string.auth_account_link_failed_server)
            PromotionResponseType.NetworkError -> stringResource(R.string.auth_register_check_network_status)
            else -> ""
        }
        // The spacer and the error text are emitted only together. With no message, the card is
        // shorter by 4dp plus one line of text.
        if (message.isNotEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                textAlign = TextAlign.Center,
                style = Typography.xxSmall,
                color = theme.statusError,
                text = message,
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        // Full width, square corners and a transparent zero-width border make the button sit flush
        // along the bottom edge of the card.
        Button(
            modifier = Modifier
                .testTag("btn_ok")
                .fillMaxWidth()
                .height(40.dp),
            onClick = {
                onClick(promotionCode)
            },
            enabled = promotionCode.isNotEmpty() && !uiState.isLoading,
            shape = RoundedCornerShape(0.dp),
            border = BorderStroke(0.dp, Color.Transparent),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = theme.primaryBase,
                contentColor = theme.textOverlayWhite,
                disabledBackgroundColor = theme.backgroundBtnDisabled,
                disabledContentColor = Color.White,
            ),
        ) {
            // A height of IntrinsicSize.Min together with maxLines = 1 keeps the label to a single
            // line inside the 40dp button.
            Text(
                modifier = Modifier.height(IntrinsicSize.Min),
                text = stringResource(R.string.confirm),
                style = Typography.xxSmall,
                maxLines = 1,
            )
        }
    }
}

/**
 * Renders only the empty card, since PromotionViewLayout is given no content and PromotionView is
 * not used here.
 */
@Composable
fun Check_PromotionView() {
    PromotionViewLayout {}
}
