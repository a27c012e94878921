/*
 * Draws a fading gradient over the bottom strip of a lazy list or grid, to hint that more items
 * lie below. Both overloads read the state's layoutInfo during composition. They pick a target
 * alpha of 1 while items remain past the visible ones and 0 otherwise, then animate toward it over
 * 600 ms. The animated alpha is read inside drawWithContent, where a vertical shader paints a band
 * of the given size over the content. A preview shows the list variant on a 200dp-high column.
 */
package com.melletia.solvedex.design.foundation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Modifier.scrollWithUnderGradient(state: LazyListState, size: Dp, brushColor: Color = Color.White): Modifier {
	val layoutInfo = state.layoutInfo
	// With nothing visible the index falls back to 0, and 0 + 0 < 0 is false, so the alpha targets
	// 0. For example, 4 visible items starting at index 3 out of 10 gives 7 < 10, so the alpha
	// targets 1.
	val firstVisibleIndex = layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0
	// The gradient fades out once the last item is visible
	val gradientAlpha by animateFloatAsState(
		targetValue = if (layoutInfo.visibleItemsInfo.size + firstVisibleIndex < layoutInfo.totalItemsCount) 1f else 0f,
		animationSpec = tween(durationMillis = 600),
	)

	return drawWithContent {
		// Content is drawn first so the gradient lands on top of it.
		drawContent()

		val canvas = drawContext.canvas
		val height = this.size.height
		val paint = Paint().apply {
			// The shader spans the full height with stops at 0.9 and 1, so only the bottom tenth
			// shades from transparent into brushColor.
			asFrameworkPaint().shader = LinearGradientShader(
				from = Offset(0f, 0f),
				to = Offset(0f, height),
				colors = listOf(Color.Transparent, brushColor.copy(alpha = gradientAlpha)),
				colorStops = listOf(0.9f, 1f),
			)
		}
		// The rect covers only the last size.toPx() pixels, and any part of it above the 90% stop
		// stays transparent. For example, a 60dp band on a 200dp list starts at 140dp, but the
		// colour only begins at 180dp.
		canvas.drawRect(0f, this.size.height - size.toPx(), this.size.width, this.size.height, paint)
	}
}

/**
 * Same logic as the list overload, applied to LazyGridState; visibleItemsInfo counts grid cells,
 * so the end-of-content test works the same way.
 */
@Composable
fun Modifier.scrollWithUnderGradient(state: LazyGridState, size: Dp, brushColor: Color = Color.White): Modifier {
	val layoutInfo = state.layoutInfo
	val firstVisibleIndex = layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: 0
	// The gradient fades out once the last item is visible
	val gradientAlpha by animateFloatAsState(
		targetValue = if (layoutInfo.visibleItemsInfo.size + firstVisibleIndex < layoutInfo.totalItemsCount) 1f else 0f,
		animationSpec = tween(durationMillis = 600),
	)

	return drawWithContent {
		drawContent()

		val canvas = drawContext.canvas
		val height = this.size.height
		val paint = Paint().apply {
			asFrameworkPaint().shader = LinearGradientShader(
				from = Offset(0f, 0f),
				to = Offset(0f, height),
				colors = listOf(Color.Transparent, brushColor.copy(alpha = gradientAlpha)),
				colorStops = listOf(0.9f, 1f),
			)
		}
		canvas.drawRect(0f, this.size.height - size.toPx(), this.size.width, this.size.height, paint)
	}
}

@Composable
fun Scrollbar_Preview() {
	val state = rememberLazyListState()

	Surface(color = Color.White) {
		LazyColumn(
			modifier = Modifier
				.height(200.dp)
				.width(400.dp)
				.scrollWithUnderGradient(
					state = state,
					size = 60.dp,
				),
			state = state,
			verticalArrangement = Arrangement.spacedBy(10.dp),
		) {
			items(10) {

			}
		}
	}
}
