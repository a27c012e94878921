/*
 * Draws a linear progress bar with rounded corners, either filled to a given fraction or in
 * indeterminate mode, along with a preview of both modes. ProgressBar rounds the caller's modifier
 * once and passes it, with the colors, to a different LinearProgressIndicator call for each
 * ProgressState. The preview drives its determinate bar from a state value that a LaunchedEffect
 * keeps changing, so the bar keeps moving on its own.
 */
package com.melletia.solvedex.design.progress

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.melletia.solvedex.design.R
import com.melletia.solvedex.design.foundation.Typography

import ho.toggt

import wz.thmre

/**
 * 진행도를 표시하는 프로그레스 바.
 *
 * @param modifier [Modifier]
 * @param progress 진행도
 * @param backgroundColor 바탕 색.
 * @param color 진행도 색
 * @param state 프로세싱 상태.
 */
@Composable
fun ProgressBar(
    modifier: Modifier = Modifier,
    progress: Float = 0f,
    backgroundColor: Color = colorResource(R.color.backgroundHover),
    color: Color = colorResource(R.color.primaryBase),
    state: ProgressState = ProgressState.DETERMINATE,
) {
    // The clip is appended after the caller's modifier, so caller-given sizes apply first, and
    // both branches below share the same rounded shape.
    val clipModifier = modifier.clip(RoundedCornerShape(dimensionResource(R.dimen.radiusExtraLarge)))
    when (state) {
        // Only this branch uses progress, so that value has no effect in INDETERMINATE mode.
        ProgressState.DETERMINATE ->
            LinearProgressIndicator(
                progress = progress,
                modifier = clipModifier,
                color = color,
                backgroundColor = backgroundColor,
            )

        // This call takes no progress, so the indicator animates by itself.
        ProgressState.INDETERMINATE ->
            LinearProgressIndicator(
                modifier = clipModifier,
                color = color,
                backgroundColor = backgroundColor,
            )
    }
}

/**
 * Shows a self-animating determinate bar above an indeterminate one, centered in a fixed white 480
 * by 800 dp box.
 */
@Composable
@Preview
fun PreviewProgressBar() {
    // Starts at the lower bound -1 with step +1, so the first effect run moves upward.
    val progress = remember { mutableStateOf(-1f) }
    val step = remember { mutableStateOf(1f) }
    // A zero-length tween makes the animated value jump straight to each new target.
    val animatedProgress = animateFloatAsState(
        targetValue = progress.value,
        animationSpec = tween(durationMillis = 0),
    )
    Box(
        modifier = Modifier
            .background(Color.White)
            .width(480.dp)
            .height(800.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = thmre.fydbx(),
                style = Typography.large,
            )
            ProgressBar(
                modifier = Modifier
                    .width(280.dp)
                    .height(4.dp),
                progress = animatedProgress.value,
            )
            // Bounces the progress back and forth by reversing the step at the bounds
            LaunchedEffect(progress.value) {
                // The bound is checked before adding, so the value goes one step past each bound
                // (about 2.05 or -1.05) before the step reverses.
                if (progress.value > 2f || progress.value < -1f) {
                    step.value = (step.value * -1f)
                }
                // Writing progress changes the effect's key, which restarts the effect and keeps
                // the loop running.
                progress.value = (progress.value + (step.value * 0.05f))
            }
            Spacer(modifier = Modifier.height(100.dp))
            Text(
                text = toggt.baoml(),
                style = Typography.large,
            )
            ProgressBar(
                modifier = Modifier
                    .width(280.dp)
                    .height(4.dp),
                state = ProgressState.INDETERMINATE,
            )
        }
    }
}
