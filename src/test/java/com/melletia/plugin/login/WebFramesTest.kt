/*
 * Shows SolvedexLoginView and PromotionView, each wrapping its own WebView and
 * SolveDexWebViewPlugin, full screen in an activity, and checks that each frame detaches itself:
 * the login frame through its close button, the promotion frame through the back key.
 */
package com.melletia.plugin.login

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.melletia.plugin.R
import com.melletia.plugin.promotion.PromotionView
import net.gree.devplaywebview.SolveDexWebViewPlugin
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebFramesTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun show(frame: (WebView, SolveDexWebViewPlugin) -> ViewGroup): ViewGroup {
        val webView = WebView(activity)
        // Each call builds a fresh WebView and plugin pair, so the two frames share no state.
        val view = frame(webView, SolveDexWebViewPlugin(webView))
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Confirms that addContentView attached the frame, so a null parent later means the frame
        // removed itself.
        assertNotNull(view.parent)
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    @Test
    fun theLoginFramesCloseAndThePromotionFramesBackCloseThePlugin() {
        val login = show { web, plugin -> SolvedexLoginView(activity, web, plugin) }
        login.findViewById<android.view.View>(R.id.button_close)!!.performClick()
        assertNull(login.parent)

        val promotion = show { web, plugin -> PromotionView(activity, web, plugin) }
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertNull(promotion.parent)
    }
}
