package com.example.game

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.solvedex.core.constants.SolveDexConfigConstants
import com.solvedex.provisioning.presentation.view.AgetestActivity
import com.solvedex.provisioning.presentation.view.TermsActivity
import com.solvedex.standin.BackendServer
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * Runs the example game under Robolectric, as Android would: starts GameActivity, then each activity
 * that the SDK asks for, and writes a PNG of each screen shown under target/example/.
 * Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GameLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun runGame() {
        // The SDK's back end is the stand-in (stubs/backend.json), pointed at by the game's gateway setting.
        // This run's back end asks the new player for the terms.
        val data = BackendServer.readData(Paths.get("stubs/backend.json"))
        data.getAsJsonObject("metadata").addProperty("terms_type", "partial")
        val backend = BackendServer.start(data, 0)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
            .metaData.putString(SolveDexConfigConstants.GATEWAY_BASE_URL.key, backend.baseUrl())
        // The player allowed notifications before.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        // As the game's google-services config does on a device (no Play services here: no push token).
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(),
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("none").setProjectId("none").build())
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 20_000
        while (!GameActivity.provisioned && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(game).nextStartedActivity?.let { show(it) }
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        idleFor(3_000) // answers that the SDK's background work posts back
        // The login gate that the game opened after load, over the game.
        snapshot(game, "gate")
        backend.stop()
    }

    /** Starts a screen that the SDK asked for, saves its picture, and answers it as the player would. */
    private fun show(intent: Intent) {
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className)
            .asSubclass(Activity::class.java), intent).setup().get()
        compose.waitForIdle()
        GameActivity.say("screen shown: ${screen.javaClass.simpleName}")
        snapshot(screen, screen.javaClass.simpleName)
        when (screen) {
            is AgetestActivity -> {
                compose.onNodeWithTag("btn_ctrl").performSemanticsAction(SemanticsActions.SetProgress) { it(20f) }
                compose.onNodeWithTag("btn_ok").performClick()
                GameActivity.say("player: age 20, Confirm")
            }
            is TermsActivity -> {
                compose.onNodeWithTag("sel_agree_all").performClick()
                compose.onNodeWithTag("btn_start").performClick()
                GameActivity.say("player: Agree to all, Start")
            }
        }
    }

    private fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun snapshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/example/$name.png")
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        GameActivity.say("screen saved: ${file.path}")
    }
}
