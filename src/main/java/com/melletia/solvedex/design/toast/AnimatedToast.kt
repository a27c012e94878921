/*
 * A toast composable that appears when a caller-owned boolean state becomes true, stays for a set
 * time, then clears that state itself so it animates away. A LaunchedEffect keyed on the flag runs
 * the timer and the enable and disable callbacks, while AnimatedVisibility reads the same flag to
 * slide the toast in and fade it out. The direction picks both the slide's starting side and which
 * side of the toast gets padding. A preview stacks three top toasts and one bottom toast and
 * reorders the top ones by z-index.
 */
package com.melletia.solvedex.design.toast

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.delay
import stringbank.StringBank
import stringpool.StringPool
import stringtable.StringTable
import wrappers.ui.UiBridge

@Composable
fun AnimatedToast(
    text: String,
    isVisible: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    args: Array<String>? = null,
    toastDuration: Long = 2000L,
    spacerHeight: Dp = 24.dp,
    direction: PushAnimateDirection = PushAnimateDirection.TopToBottom,
    onEnable: () -> Unit = {},
    onDisable: () -> Unit = {}
) {
    // Keyed on the flag's value, so the effect restarts only when it flips; setting true again
    // while already true does not extend the timer. If the toast leaves composition during the
    // delay, the coroutine is cancelled, so the flag stays true and onDisable is never called.
    LaunchedEffect(isVisible.value) {
        if (isVisible.value) {
            onEnable.invoke()
            delay(toastDuration)
            // Clearing the flag first re-keys the effect, which then takes the false branch, and
            // starts the exit animation before onDisable runs.
            isVisible.value = false
            onDisable.invoke()
        } else {
            // Hiding needs no work here, because AnimatedVisibility reacts to the same flag.
            return@LaunchedEffect
        }
    }

    // Slides in from a fixed distance, above or below depending on the direction
    val enter: EnterTransition = slideInVertically(
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f)
    ) { _ ->
        when (direction) {
            // The lambda ignores the measured height and uses a fixed start offset; a negative
            // offset starts the toast above its resting place so it drops down, and every other
            // direction starts it the same distance below.
            PushAnimateDirection.TopToBottom -> -UiBridge.dpToPx(320).toInt()
            else -> UiBridge.dpToPx(320).toInt()
        }
    }

    // The exit only fades, so the toast vanishes in place whatever the direction.
    val exit: ExitTransition = fadeOut()

    AnimatedVisibility(
        visible = isVisible.value, enter = enter, exit = exit, modifier = modifier
    ) {
        Column {
            // The spacer sits on the side the toast enters from, keeping a top toast away from the
            // top edge.
            if (direction == PushAnimateDirection.TopToBottom) Spacer(Modifier.height(spacerHeight))
            Toast(
                text = text,
                // The caller's modifier is on AnimatedVisibility already.
                modifier = Modifier,
                bullets = args
            )
            // Likewise keeps a bottom toast above the bottom edge.
            if (direction == PushAnimateDirection.BottomToTop) Spacer(Modifier.height(spacerHeight))
        }
    }
}

@Preview
@Composable
fun PreviewAnimatedToast() {
    val isVisible1 = remember { mutableStateOf(false) }
    val isVisible2 = remember { mutableStateOf(false) }
    val isVisible3 = remember { mutableStateOf(false) }
    val isVisible4 = remember { mutableStateOf(false) }

    // When a top toast is enabled it drops the other two one below its own z-index, so the newest
    // is drawn on top. From all zero, tapping the first sets the others to -1; tapping the second
    // next sets the first and third to -2.
    var zIndex1 by remember { mutableStateOf(0f) }
    var zIndex2 by remember { mutableStateOf(0f) }
    var zIndex3 by remember { mutableStateOf(0f) }

    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The buttons sit at z-index -50, below every toast.
        Column(
            modifier = Modifier.zIndex(-50f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Button(onClick = { isVisible1.value = true }) {

            }
            Button(onClick = { isVisible3.value = true }) {

            }
            Button(onClick = { isVisible4.value = true }) {

            }
            Button(onClick = { isVisible2.value = true }) {

            }
        }
        AnimatedToast(
            text = StringPool.firstToastText(),
            isVisible = isVisible1,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .zIndex(zIndex1),
            onEnable = {
                zIndex2 = zIndex1 - 1
                zIndex3 = zIndex1 - 1
            }
        )
        AnimatedToast(
            text = StringTable.getString12(),
            isVisible = isVisible3,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .zIndex(zIndex2),
            direction = PushAnimateDirection.TopToBottom,
            onEnable = {
                zIndex1 = zIndex2 - 1
                zIndex3 = zIndex2 - 1
            }
        )
        AnimatedToast(
            text = StringPool.thirdToastText(),
            isVisible = isVisible4,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .zIndex(zIndex3),
            direction = PushAnimateDirection.TopToBottom,
            onEnable = {
                zIndex1 = zIndex3 - 1
                zIndex2 = zIndex3 - 1
            }
        )
        // This toast aligns to the bottom edge, so it takes part in no z-index reordering.
        AnimatedToast(
            text = StringBank.bottomToastText(),
            isVisible = isVisible2,
            modifier = Modifier.align(Alignment.BottomCenter),
            direction = PushAnimateDirection.BottomToTop
        )
    }
}
