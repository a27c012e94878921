/*
 * Draws soft shadows under Compose elements by painting a blurred rounded rectangle on the canvas
 * before the element's content. detailShadow works out the rectangle from the element's size, a
 * horizontal spread and x/y offsets, then blurs it with a BlurMaskFilter set on the underlying
 * framework paint. On devices below API 28 it draws nothing. The gray and orange functions are
 * presets that fix color, alpha, blur, spread and offset and take only a corner radius; they read
 * resources, so they must be called from composable code. PreviewShadow places one button per
 * preset in two columns so the presets can be compared.
 */
package com.melletia.solvedex.design.foundation

import android.graphics.BlurMaskFilter
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melletia.solvedex.design.R

/**
 * Spread is a plain Float read as dp and widens the shadow only sideways; top and bottom move only
 * with offsetY. Example at density 2 on a 100x40 px element with spread 5 and offsetY 4dp:
 * spreadPixel 10, left -10, right 110, top 8, bottom 48.
 */
fun Modifier.detailShadow(
    color: Color = Color.Black,
    alpha: Float = 1f,
    cornersRadius: Dp = 0.dp,
    shadowBlurRadius: Dp = 0.dp,
    spread: Float = 5f,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp
): Modifier {
    // The lambda runs on every draw pass, so the paint and bounds are rebuilt each frame from the
    // current size.
    return this.drawBehind {
        // Blurred mask filters are only drawn on API 28 and above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return@drawBehind
        }

        // copy replaces the color's own alpha rather than multiplying it, so any alpha in a color
        // resource is overridden.
        val aColor = color.copy(alpha = alpha).toArgb()
        val canvas = drawContext.canvas
        // The blur has to be set on the android.graphics.Paint returned by asFrameworkPaint;
        // drawRoundRect still receives imgPaint, which wraps that same framework paint, so the
        // mask filter takes effect.
        val imgPaint = Paint()
        val frameworkPaint = imgPaint.asFrameworkPaint()
        // drawBehind's coordinates start at the element's top-left corner, so the unshifted bounds
        // are 0..width and 0..height.
        val leftPixel = 0f
        val topPixel = 0f
        val rightPixel = size.width

        val spreadPixel = spread.dp.toPx() // add padding of shadow
        val left = leftPixel - spreadPixel + offsetX.toPx()
        val top = offsetY.toPx() + topPixel
        val right = rightPixel + spreadPixel + offsetX.toPx()
        val bottom = size.height + offsetY.toPx()

        // With a zero blur radius no mask filter is attached and the rectangle is drawn with a
        // hard edge.
        if (shadowBlurRadius != 0.dp) {
            frameworkPaint.maskFilter = BlurMaskFilter(
                shadowBlurRadius.toPx(),
                BlurMaskFilter.Blur.NORMAL
            )
        }
        frameworkPaint.color = aColor

        // The same radius is used on both axes, so the corners are circular. For the shadow to
        // follow the element's outline, the radius should match the element's own corner shape.
        canvas.drawRoundRect(
            left = left,
            top = top,
            right = right,
            bottom = bottom,
            radiusX = cornersRadius.toPx(),
            radiusY = cornersRadius.toPx(),
            paint = imgPaint
        )
    }
}

/**
 * With spread 0 the shadow is exactly as wide as the element. It is moved down 1dp with a 1dp
 * blur, so it shows mainly as a thin line under the bottom edge.
 */
@Composable
fun Modifier.grayXSmallShadow(
    cornerRadius: Dp = dimensionResource(R.dimen.radiusSmall)
): Modifier = this.then(
    other = Modifier.detailShadow(
        color = colorResource(R.color.shadowGray),
        alpha = 0.2f,
        cornersRadius = cornerRadius,
        shadowBlurRadius = 1.dp,
        spread = 0f,
        offsetY = 1.dp
    )
)

/**
 * This is the only preset with a horizontal offset, which moves the shadow 2dp right as well as
 * 2dp down. A spread of 1 adds 1dp on each side.
 */
@Composable
fun Modifier.graySmallShadow(
    cornerRadius: Dp = dimensionResource(R.dimen.radiusSmall)
): Modifier = this.then(
    other = Modifier.detailShadow(
        color = colorResource(id = R.color.shadowGray),
        alpha = 0.1f,
        cornersRadius = cornerRadius,
        shadowBlurRadius = 8.dp,
        spread = 1f,
        offsetX = 2.dp,
        offsetY = 2.dp
    )
)

/**
 * Spread is left at its default of 5, so a 130dp-wide element gets a 140dp-wide shadow before
 * blur.
 */
@Composable
fun Modifier.grayMediumShadow(
    cornerRadius: Dp = dimensionResource(R.dimen.radiusSmall)
): Modifier = this.then(
    other = Modifier.detailShadow(
        color = colorResource(R.color.shadowGray),
        alpha = 0.12f,
        cornersRadius = cornerRadius,
        shadowBlurRadius = 20.dp,
        offsetY = 8.dp
    )
)

/**
 * This preset uses the strongest blur of the gray set, paired with a 7dp downward shift.
 */
@Composable
fun Modifier.grayLargeShadow(
    cornerRadius: Dp = dimensionResource(R.dimen.radiusSmall)
): Modifier = this.then(
    other = Modifier.detailShadow(
        color = colorResource(R.color.shadowGray),
        alpha = 0.2f,
        cornersRadius = cornerRadius,
        shadowBlurRadius = 30.dp,
        offsetY = 7.dp
    )
)

/**
 * This preset matches grayXSmallShadow except that it uses the orange shadow color.
 */
@Composable
fun Modifier.orangeXSmallShadow(
    cornerRadius: Dp = dimensionResource(R.dimen.radiusSmall)
): Modifier = this.then(
    other = Modifier.detailShadow(
        color = colorResource(R.color.shadowOrange),
        alpha = 0.2f,
        cornersRadius = cornerRadius,
        shadowBlurRadius = 1.dp,
        spread = 0f,
        offsetY = 1.dp
    )
)

/**
 * Unlike graySmallShadow, this preset has no sideways offset; the shadow moves only 2dp down.
 */
@Composable
fun Modifier.orangeSmallShadow(
    cornerRadius: Dp = dimensionResource(R.dimen.radiusSmall)
): Modifier = this.then(
    other = Modifier.detailShadow(
        color = colorResource(R.color.shadowOrange),
        alpha = 0.1f,
        cornersRadius = cornerRadius,
        shadowBlurRadius = 8.dp,
        spread = 1f,
        offsetY = 2.dp
    )
)

/**
 * The orange medium preset is slightly more opaque than the gray one (0.15 against 0.12). Blur and
 * offset are the same.
 */
@Composable
fun Modifier.orangeMediumShadow(
    cornerRadius: Dp = dimensionResource(R.dimen.radiusSmall)
): Modifier = this.then(
    other = Modifier.detailShadow(
        color = colorResource(id = R.color.shadowOrange),
        alpha = 0.15f,
        cornersRadius = cornerRadius,
        shadowBlurRadius = 20.dp,
        offsetY = 8.dp
    )
)

/**
 * At 0.3 this preset has the highest alpha of all the presets.
 */
@Composable
fun Modifier.orangeLargeShadow(
    cornerRadius: Dp = dimensionResource(R.dimen.radiusSmall)
): Modifier = this.then(
    other = Modifier.detailShadow(
        color = colorResource(R.color.shadowOrange),
        alpha = 0.3f,
        cornersRadius = cornerRadius,
        shadowBlurRadius = 30.dp,
        offsetY = 7.dp
    )
)

/**
 * Every button sets elevation to null so Material's own elevation shadow is absent and only the
 * custom shadow shows.
 */
@Composable
fun PreviewShadow() {
    // A fixed white area gives the faint low-alpha shadows enough contrast to be seen.
    Box(
        modifier = Modifier
            .background(color = Color.White)
            .width(480.dp)
            .height(800.dp),
        contentAlignment = Alignment.Center
    ) {
        Row {
            Column {
                // The shadow modifier comes after width, so drawBehind sees the 130dp width. With
                // no explicit height, the button's own sizing decides the shadow's height.
                Button(
                    onClick = {},
                    modifier = Modifier
                        .width(130.dp)
                        .grayLargeShadow(),
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    )
                ) {
                }

                Spacer(modifier = Modifier.height(50.dp))

                Button(
                    onClick = {},
                    modifier = Modifier
                        .width(130.dp)
                        .grayMediumShadow(),
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    )
                ) {
                }

                Spacer(modifier = Modifier.height(50.dp))

                Button(
                    onClick = {},
                    modifier = Modifier
                        .width(130.dp)
                        .height(50.dp)
                        .graySmallShadow(),
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    )
                ) {
                }

                Spacer(modifier = Modifier.height(50.dp))

                // Only the XSmall buttons set a RoundedCornerShape with radiusSmall. That matches
                // the shadow's default corner radius, so the thin bottom line follows the button's
                // corners.
                Button(
                    onClick = {},
                    modifier = Modifier
                        .width(130.dp)
                        .height(50.dp)
                        .grayXSmallShadow(),
                    elevation = null,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.radiusSmall)),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    )
                ) {
                }
            }

            // This gap separates the gray column from the orange column.
            Spacer(modifier = Modifier.width(50.dp))

            Column {
                Button(
                    onClick = {},
                    modifier = Modifier
                        .width(150.dp)
                        .orangeLargeShadow(),
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    )
                ) {
                }

                Spacer(modifier = Modifier.height(50.dp))

                Button(
                    onClick = {},
                    modifier = Modifier
                        .width(150.dp)
                        .orangeMediumShadow(),
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    )
                ) {
                }

                Spacer(modifier = Modifier.height(50.dp))

                Button(
                    onClick = {},
                    modifier = Modifier
                        .width(150.dp)
                        .height(50.dp)
                        .orangeSmallShadow(),
                    elevation = null,
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    )
                ) {
                }

                Spacer(modifier = Modifier.height(50.dp))

                // This button is taller than the gray XSmall one (80dp against 50dp). Its shadow
                // bounds scale with it because they come from the measured size.
                Button(
                    onClick = {},
                    modifier = Modifier
                        .width(150.dp)
                        .height(80.dp)
                        .orangeXSmallShadow(),
                    elevation = null,
                    shape = RoundedCornerShape(dimensionResource(R.dimen.radiusSmall)),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    )
                ) {
                }
            }
        }
    }
}
