/*
 * Renders the design system's buttons in a plain activity and checks them through the compose test
 * rule: each enabled button's onClick runs once per click and a disabled one's never, and a
 * TextButton's text node is sized to its words rather than to the width given to the button.
 */
package com.melletia.solvedex.design

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.melletia.solvedex.design.buttons.ImageButton
import com.melletia.solvedex.design.buttons.ImageButtonOutline
import com.melletia.solvedex.design.buttons.RoundedButton
import com.melletia.solvedex.design.buttons.RoundedButtonType
import com.melletia.solvedex.design.buttons.TextButton
import com.melletia.solvedex.design.buttons.common.ButtonIcon
import com.melletia.solvedex.design.buttons.common.IconPos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ButtonsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun eachButtonCallsOnClickOnceAndADisabledOneNever() {
        // Each onClick appends its own name, so the list shows both which buttons fired and in
        // what order.
        val clicks = mutableListOf<String>()
        showInActivity {
            Column {
                RoundedButton(
                    text = "Start",
                    onClick = { clicks += "rounded" },
                    type = RoundedButtonType.CALLTOACTION,
                    icon = ButtonIcon(painterResource(R.drawable.arrow_left), IconPos.LEFT),
                )
                // Clicked below like the others; its name must not appear in the result.
                RoundedButton(text = "Off", onClick = { clicks += "disabled" }, enabled = false)
                TextButton(text = "More", onClick = { clicks += "text" })
                ImageButton(
                    painter = painterResource(R.drawable.arrow_right),
                    onClick = { clicks += "image" },
                    modifier = Modifier.testTag("image"),
                    outline = ImageButtonOutline.SQUARE,
                )
            }
        }

        compose.onNodeWithText("Start").performClick()
        compose.onNodeWithText("Off").performClick()
        compose.onNodeWithText("More").performClick()
        // The image button has no text, so it is found by its test tag.
        compose.onNodeWithTag("image").performClick()

        // Exactly three entries: one per enabled button, none from "Off".
        assertEquals(listOf("rounded", "text", "image"), clicks)
    }

    @Test
    fun aTextButtonsSizeIsTheButtonsAloneNotItsWords() {
        showInActivity { TextButton(text = "More", onClick = {}, modifier = Modifier.width(200.dp)) }
        // The unmerged tree gives the text node's own bounds; the merged button node would span
        // the full 200 dp.
        val words = compose.onNodeWithText("More", useUnmergedTree = true).getUnclippedBoundsInRoot().let { it.right - it.left }
        // Under 100 dp, half the 200 dp button, shows the words are not stretched to the button's
        // width.
        assertTrue("words $words wide", words < 100.dp)
    }
}
