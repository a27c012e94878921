/*
 * Opens the Apple sign-in WebView through AppleSignIn and checks both ways it closes: the page
 * calling the "Apple" JavaScript interface with a token, and the back key. Each close removes the
 * view from the activity, and the game receives one message per close, read from "Unity"-tagged
 * logs in order.
 */
package com.melletia.plugin.applesignin

import android.os.Looper
import android.view.KeyEvent
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.melletia.plugin.R
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppleSignInTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun open(): WebView {
        // Set before onCreate and Open so the view is shown in this activity.
        UnityPlayer.currentActivity = activity
        AppleSignIn.onCreate(activity)
        AppleSignIn.Open("https://sign-in.invalid/apple")
        // Idles the main looper so the view is attached before findViewById looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById<WebView>(R.id.applesignin_webview)!!
    }

    @Test
    fun thePagesTokenReachesTheGameAndBackCancels() {
        val page = open()
        assertEquals("https://sign-in.invalid/apple", shadowOf(page).lastLoadedUrl)
        (shadowOf(page).getJavascriptInterface("Apple") as AppleSignInView.AppleWebViewInterface).callback("token-1")
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.findViewById<WebView>(R.id.applesignin_webview))

        // A second open adds a fresh view, so the back key check starts from a shown page.
        open()
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.findViewById<WebView>(R.id.applesignin_webview))

        // The token goes out as the argument of lookupString090; onCancel carries an empty
        // argument, hence the trailing space.
        assertEquals(listOf("[SolvedexSDK]AppleSignIn lookupString090 token-1", "[SolvedexSDK]AppleSignIn onCancel "),
            ShadowLog.getLogsForTag("Unity").map { it.msg })
    }
}
