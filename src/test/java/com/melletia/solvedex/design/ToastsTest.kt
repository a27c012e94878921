/*
 * Checks the toast composables under a hand-driven compose clock: AnimatedToast appears when its
 * state turns true, shows its args, then hides itself and resets the state, calling onEnable and
 * onDisable once each; ToastSnackbarHost shows a snackbar's message until it is dismissed; and
 * Toast applies a caller's padding once.
 */
package com.melletia.solvedex.design

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import com.melletia.solvedex.design.toast.AnimatedToast
import com.melletia.solvedex.design.toast.Toast
import com.melletia.solvedex.design.toast.snackbar.ToastSnackbarHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToastsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun animatedToastShowsThenHidesItselfAfterItsDuration() {
        val visible = mutableStateOf(false)
        val calls = mutableListOf<String>()
        // With auto-advance off, time moves only through advanceTimeBy, so each step below lands
        // at a known point in the toast's timing.
        compose.mainClock.autoAdvance = false
        showInActivity {
            AnimatedToast(
                text = "Saved",
                isVisible = visible,
                args = arrayOf("Synced"),
                onEnable = { calls += "enable" },
                onDisable = { calls += "disable" },
            )
        }
        compose.onNodeWithText("Saved").assertDoesNotExist()

        visible.value = true
        // The clock is advanced by hand, so the write made outside composition is announced by hand.
        Snapshot.sendApplyNotifications()
        // One second in, the toast is on screen.
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithText("Saved").assertExists()
        // An arg is shown after a bullet and four spaces.
        compose.onNodeWithText("•    Synced").assertExists()

        // At 3000 ms in total the toast is gone, and it has set visible back to false itself.
        compose.mainClock.advanceTimeBy(2000)
        compose.onNodeWithText("Saved").assertDoesNotExist()
        assertFalse(visible.value)
        // onEnable when it showed and onDisable when it hid, once each and in that order.
        assertEquals(listOf("enable", "disable"), calls)
    }

    @Test
    fun snackbarHostShowsTheToastUntilTheSnackbarIsDismissed() {
        val show = mutableStateOf(true)
        val host = SnackbarHostState()
        // Taken from the composition, so the snackbar is shown in a scope tied to it.
        lateinit var scope: CoroutineScope
        compose.mainClock.autoAdvance = false
        showInActivity {
            scope = rememberCoroutineScope()
            ToastSnackbarHost(isToastShow = show, toastHostState = host)
        }
        // Lets the first composition run, so scope is set before launch uses it.
        compose.mainClock.advanceTimeBy(100)

        scope.launch { host.showSnackbar("Copied") }
        compose.mainClock.advanceTimeBy(1000)
        compose.onNodeWithText("Copied").assertExists()

        // SnackbarDuration.Short lasts 4 s.
        compose.mainClock.advanceTimeBy(4000)
        // 1000 + 4000 ms have passed since showSnackbar, past the short duration, so the host has
        // dismissed it.
        compose.onNodeWithText("Copied").assertDoesNotExist()
    }

    @Test
    fun aToastTakesTheCallersPaddingOnce() {
        showInActivity {
            Column {
                Toast(text = "Plain")
                Toast(text = "Padded", modifier = Modifier.padding(start = 40.dp))
            }
        }
        val shift = compose.onNodeWithText("Padded").getUnclippedBoundsInRoot().left - compose.onNodeWithText("Plain").getUnclippedBoundsInRoot().left
        // A 40 dp start padding moves the text 40 dp; applied twice it would move 80.
        assertEquals(40f, shift.value, 0.5f)
    }
}
