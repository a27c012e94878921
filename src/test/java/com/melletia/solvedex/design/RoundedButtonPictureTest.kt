/*
 * Draws an enabled and a disabled RoundedButton on white with native graphics, saves the picture
 * to target/design/RoundedButton.png, and measures the disabled button's text contrast from its
 * pixels.
 */
package com.melletia.solvedex.design

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.dp
import com.melletia.solvedex.design.buttons.RoundedButton
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoundedButtonPictureTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aDisabledButtonsWordIsReadableWithTheDefaultColours() {
        val activity = showInActivity {
            // On white, as the SDK's dialogs show their buttons.
            Row(Modifier.background(Color.White)) {
                RoundedButton(text = "Start", onClick = {}, modifier = Modifier.width(120.dp))
                RoundedButton(text = "Start", onClick = {}, modifier = Modifier.width(120.dp).testTag("off"), enabled = false)
            }
        }
        // Window bounds of the disabled button, in the same coordinates as the bitmap from
        // windowPicture.
        val box = compose.onNodeWithTag("off").fetchSemanticsNode().boundsInWindow
        val bitmap = activity.windowPicture()
        File("target/design").mkdirs()
        File("target/design/RoundedButton.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // Inside the disabled button the commonest shade is its background; the word's strokes lie farthest from it.
        val shades = (box.left.toInt() + 4 until box.right.toInt() - 4).flatMap { x ->
            (box.top.toInt() + 4 until box.bottom.toInt() - 4).map { y -> Color(bitmap.getPixel(x, y)).luminance() }
        }
        // Pixels 4 px in from each edge are sampled, leaving out the button's edges and corners;
        // the most frequent luminance among them is taken as the background.
        val background = shades.groupingBy { it }.eachCount().maxBy { it.value }.key
        val word = shades.maxBy { abs(it - background) }
        // Ratio of the lighter to the darker luminance, each plus 0.05: black on white gives 1.05
        // / 0.05 = 21, equal shades give 1.
        val contrast = (maxOf(background, word) + 0.05f) / (minOf(background, word) + 0.05f)
        // 3 is the least ratio this test accepts for the disabled word.
        assertTrue("contrast $contrast", contrast >= 3f)
    }
}
