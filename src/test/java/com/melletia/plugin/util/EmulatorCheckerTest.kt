/*
 * Checks that EmulatorChecker.maybeEmulator, given a build whose hardware name is "ranchu", sends
 * the game exactly one message, OnEmulatorCheckResult true.
 */
package com.melletia.plugin.util

import android.os.Looper
import androidx.activity.ComponentActivity
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EmulatorCheckerTest {
    @Test
    fun anEmulatorsBuildIsReportedToTheGame() {
        // The game's activity is set before the check runs.
        UnityPlayer.currentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        ShadowBuild.setHardware("ranchu")

        EmulatorChecker.maybeEmulator()
        // Idles the main looper so a result posted there is logged before the log is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("[SolvedexSDK]Oven OnEmulatorCheckResult true"),
            ShadowLog.getLogsForTag("Unity").map { it.msg })
    }
}
