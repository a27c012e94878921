/*
 * Shows a bottom-centred snackbar drawn by ToastView, but only while a shared Boolean flag is
 * true. The caller owns both the flag and the SnackbarHostState: it sets the flag, then calls
 * showSnackbar on the same state. The preview drives this from a button: each click shows one
 * short snackbar, then clears the flag after dismissal.
 */
package com.melletia.solvedex.design.toast.snackbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ToastSnackbarHost(
    isToastShow: MutableState<Boolean>,
    toastHostState: SnackbarHostState,
) {

    // When the flag is false, the SnackbarHost leaves composition entirely, so a snackbar queued
    // on the state has nowhere to render until the flag turns true.
    if (isToastShow.value) {

        // A full-size column with bottom arrangement pins the host to the screen's bottom edge;
        // align then centres it horizontally, 24 dp above that edge.
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom)
        {
            // The snackbar lambda receives the current SnackbarData and forwards only its message
            // and actionLabel to ToastView.
            SnackbarHost(
                hostState = toastHostState,
                modifier = Modifier
                    .align(alignment = Alignment.CenterHorizontally)
                    .padding(bottom = 24.dp),
                snackbar = {
                    ToastView(
                        message = it.message,
                        actionLabel = it.actionLabel
                    )
                }
            )
        }
    }
}



// TEST ================================================================================================================

@Preview
@Composable
fun PreviewShowToastSnackbarHost() {
    val toastHostState = remember { SnackbarHostState() }
    val isToastShow = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Button(onClick = {
            coroutineScope.launch {
                // A click while a toast is already showing returns here without queueing another
                // snackbar.
                if (isToastShow.value) return@launch

                // The flag is set before showSnackbar, which suspends until dismissal, so the host
                // is composed while the snackbar displays.
                isToastShow.value = true
                val result = toastHostState.showSnackbar(
                    message = "[2022-02-09] 광고성 푸시 수신에 동의하셨습니다.",
                    duration = SnackbarDuration.Short
                )
                when (result) {
                    // to show other toast after snackbar duration time passed
                    SnackbarResult.Dismissed -> {
                        // Waiting 200 ms keeps the host composed briefly after dismissal before
                        // the flag hides it.
                        delay(200)
                        isToastShow.value = false
                    }
                    SnackbarResult.ActionPerformed -> {

                    }
                }
            }
        }) {
            Text(text = "Toast 보여줘야정")
        }
    }

    // The same flag and state objects the button mutates are passed in, which links the click to
    // the rendered toast.
    ToastSnackbarHost(isToastShow = isToastShow, toastHostState = toastHostState)
}
