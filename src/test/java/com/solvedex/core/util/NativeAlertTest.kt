/*
 * Checks that NativeAlert draws its alert as a view added to the game activity's decor view.
 * Tapping its button dismisses it: the delegate is told once and the added view is removed again.
 */
package com.solvedex.core.util

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solvedex.core.SolveDexSDK
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeAlertTest {
    /**
     * An empty compose rule launches no activity of its own; it finds the nodes that NativeAlert
     * composes on the game's activity.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    // A game's activity that shows its own view, as Unity's does.
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        .apply { setContentView(View(this)) }

    @Test
    fun alertOnTheGameActivityClosesWithOk() {
        // Set before the alert is shown, as the activity the alert appears on.
        UnityPlayer.currentActivity = activity
        SolveDexSDK.initialize(activity)
        val root = activity.window.decorView as ViewGroup
        // The count before showing, so the check can see exactly one view added and later removed.
        val viewsBefore = root.childCount
        var dismissed = 0

        NativeAlert.showAlert("Update", "A new version is ready.", "OK", object : AlertDelegate {
            override fun onDismissed() { dismissed++ }
        })
        // Idled so that the alert has been added before the views are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(viewsBefore + 1, root.childCount)

        compose.onNodeWithText("A new version is ready.").assertExists()
        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()

        assertEquals(1, dismissed)
        // Back to the earlier count: the dismissal removes the view that the alert added.
        assertEquals(viewsBefore, root.childCount)
    }
}
