/*
 * Exercises Checkbox, Switch, Slider and TextInput with state held by the test, and checks that
 * each reports changes through its callback, that TextInput's error message and clear button
 * follow the text, and that a full Slider with default colours paints its track in the primaryBase
 * colour.
 */
package com.melletia.solvedex.design

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import com.melletia.solvedex.design.input.Checkbox
import com.melletia.solvedex.design.input.Slider
import com.melletia.solvedex.design.input.Switch
import com.melletia.solvedex.design.input.TextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class InputsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun toggleSlideTypeAndClearReachTheCallers() {
        // The composables read these holders, so each callback's write recomposes them as a
        // caller's state would.
        val checked = mutableStateOf(false)
        val switched = mutableStateOf(false)
        val value = mutableStateOf(0f)
        val text = mutableStateOf("")
        showInActivity {
            Column {
                Checkbox(checked = checked.value, onCheckedChange = { checked.value = it }, label = { Text("Agree") })
                Switch(checked = switched.value, onCheckedChange = { switched.value = it }, modifier = Modifier.testTag("switch"))
                Slider(value = value.value, valueRange = 0f..100f, modifier = Modifier.testTag("slider"), onValueChange = { value.value = it })
                TextInput(
                    text = text.value,
                    onValueChange = { text.value = it },
                    placeholder = "Email",
                    errorMessage = "Not an address",
                    isInvalid = { !text.value.contains("@") && text.value.isNotEmpty() },
                    showClearButton = true,
                )
            }
        }

        // The label is part of the row that toggles the box.
        compose.onNodeWithText("Agree").performClick()
        compose.onNodeWithTag("switch").performClick()
        // A right swipe across the slider drives the value toward the top of 0..100.
        compose.onNodeWithTag("slider").performTouchInput { swipeRight() }
        compose.waitForIdle()
        assertTrue(checked.value && switched.value)
        // Over 90 out of 100 allows for the swipe ending short of the track's end.
        assertTrue("slid to ${value.value}", value.value > 90f)

        // "me" has no "@" and is non-empty, so isInvalid turns true and the error message appears.
        compose.onNode(hasSetTextAction()).performTextInput("me")
        compose.onNodeWithText("Not an address").assertExists()
        // Focused with text: the clear button inside the field empties it through onValueChange.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
        // Cleared to "" through onValueChange: empty text makes isInvalid false again and brings
        // back the "Email" placeholder.
        assertEquals("", text.value)
        compose.onNodeWithText("Not an address").assertDoesNotExist()
        compose.onNodeWithText("Email").assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFullSliderWithTheDefaultColoursIsFilledInThePrimaryColour() {
        // 250 dp wide and set to the top of its range, so the filled part spans the whole track.
        val activity = showInActivity { Slider(value = 100f, valueRange = 0f..100f, modifier = Modifier.width(250.dp).testTag("slider")) }
        // Window coordinates, matching the bitmap drawn from the window's decor view.
        val box = compose.onNodeWithTag("slider").fetchSemanticsNode().boundsInWindow
        val bitmap = activity.windowPicture()
        // The track's middle, a third of the way along: all of it lies below the value.
        val track = bitmap.getPixel((box.left + box.width / 3).toInt(), box.center.y.toInt())
        // On a 250 dp slider the sample point is about 83 dp from its left edge, inside the filled
        // track, so it must be exactly the primaryBase colour.
        assertEquals(activity.getColor(R.color.primaryBase), track)
    }
}
