package com.melletia.solvedex.design.toast.snackbar

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.melletia.solvedex.design.toast.Toast

/**
 * The snackbar of ToastSnackbarHost: the message drawn as a Toast, as wide as its text and as high
 * as the message needs. The toast has no action, so actionLabel is not drawn.
 */
@Composable
fun ToastView(
    message: String,
    actionLabel: String? = null,
) {
    Toast(
        message,
        Modifier
            .width(IntrinsicSize.Max)
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
    )
}
