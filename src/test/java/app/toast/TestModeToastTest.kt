/*
 * Checks that TestModeToast.showTestBanner shows a toast whose custom view is a LinearLayout with
 * the expected banner text in its first child.
 */
package app.toast

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TestModeToastTest {
    @Test
    fun showsTheTestModeBanner() {
        TestModeToast.showTestBanner(ApplicationProvider.getApplicationContext())
        // Runs everything posted to the main looper, so a toast shown from a posted task is
        // already the latest one when it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val banner = ShadowToast.getLatestToast().view as LinearLayout
        assertEquals("DoveRunner Security - Test Mode", (banner.getChildAt(0) as TextView).text)
    }
}
