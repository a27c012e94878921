/*
 * Takes a new player through load's age test and terms screens, each of which is first closed
 * without a result. The test reuses ProvisioningManagerTest's back end, refills its data from the
 * stub, and sets terms_type to "partial" so that load asks for terms. It clears the player's
 * stored settings before starting the SDK. Each screen is built from the intent that the host
 * activity started: the first copy is destroyed, then a reopened copy is completed through its
 * tagged controls. Load must then answer exactly one success, and an age must be stored.
 */
package com.solvedex.provisioning

import android.Manifest
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.storage.PlayerPrefs
import com.solvedex.provisioning.data.store.AgeLocalDataStore
import com.solvedex.provisioning.di.ProvisioningModule
import com.solvedex.provisioning.manager.ProvisioningDelegate
import com.solvedex.provisioning.manager.ProvisioningManager
import com.solvedex.provisioning.presentation.view.AgetestActivity
import com.solvedex.provisioning.presentation.view.TermsActivity
import com.solvedex.pointGatewayAt
import com.solvedex.standin.BackendServer
import com.solvedex.startAsTheGame
import com.solvedex.await
import com.solvedex.startedScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class ProvisioningScreensTest {
    /**
     * The rule opens no activity itself. It finds the Compose content of the screens that
     * Robolectric builds below.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var activity: ComponentActivity
    private val answers = mutableListOf<String>()

    @Test
    fun aScreenClosedWithoutItsResultOpensAgainAndLoadGoesOnOnceItIsPassed() {
        // As ProvisioningManagerTest: its one back end, now with an age test and terms to agree.
        val backend = ProvisioningManagerTest.backend
        // The entries are replaced in place, so the object that backend.data() returns stays the
        // same one the other tests lock and edit.
        synchronized(backend.data()) {
            // The entries are copied to a list first, because removing keys while iterating the
            // live entry set would fail.
            backend.data().entrySet().toList().forEach { backend.data().remove(it.key) }
            BackendServer.readData(Paths.get("stubs/backend.json")).entrySet().forEach { backend.data().add(it.key, it.value) }
            backend.data().getAsJsonObject("metadata").addProperty("terms_type", "partial")
        }
        pointGatewayAt(backend.baseUrl())
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // This must come before startAsTheGame, so the SDK starts with no stored age or terms
        // answers.
        SolveDexSDK.clearPlayerPref(activity) // a new player: no age, no terms answered
        startAsTheGame(activity)
        SolveDexKoinContext.koinApp!!.modules(ProvisioningModule.module)
        Thread.sleep(2100) // the stand-in's metadata stays cached one second

        // This delegate records only the callback's name; the test checks which path load took,
        // not its data.
        ProvisioningManager.load(activity, object : ProvisioningDelegate {
            override fun onSucceeded(metadataJson: String) { answers += "succeeded" }
            override fun onFailed(code: Int) { answers += "failed $code" }
            override fun onForceUpdate(infoJson: String) { answers += "forceUpdate" }
            override fun onMaintenance(infoJson: String) { answers += "maintenance" }
        })

        // The age test, closed without an age, opens again; passed, load goes on to the terms.
        Robolectric.buildActivity(AgetestActivity::class.java, activity.startedScreen(AgetestActivity::class.java)).setup()
            .pause().stop().destroy()
        // Built from the intent of the reopened age screen, after the first copy was closed.
        Robolectric.buildActivity(AgetestActivity::class.java, activity.startedScreen(AgetestActivity::class.java)).setup()
        // SetProgress sets the age slider tagged btn_ctrl to 20 before btn_ok confirms it.
        compose.onNodeWithTag("btn_ctrl").performSemanticsAction(SemanticsActions.SetProgress) { it(20f) }
        compose.onNodeWithTag("btn_ok").performClick()
        // The same for the terms.
        Robolectric.buildActivity(TermsActivity::class.java, activity.startedScreen(TermsActivity::class.java)).setup()
            .pause().stop().destroy()
        Robolectric.buildActivity(TermsActivity::class.java, activity.startedScreen(TermsActivity::class.java)).setup()
        // Agreeing to all items covers the required one, so btn_start can finish the terms.
        compose.onNodeWithTag("sel_agree_all").performClick()
        compose.onNodeWithTag("btn_start").performClick()

        // The answers must be exactly ["succeeded"], so a failure, or any extra answer recorded by
        // then, fails the test.
        assertEquals(listOf("succeeded"), await { answers.toList().takeIf { it.isNotEmpty() } })
        assertTrue(AgeLocalDataStore(PlayerPrefs.getInstance()).haveAgeData())
    }
}
