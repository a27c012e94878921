/*
 * Checks the age screen's below-minimum path and its accepted path. The test initializes the SDK,
 * adds the provisioning module, sets the country to DE, deletes any stored age, and subscribes to
 * AgetestObserver's flow before opening the screen. The input goes 14, then plus, plus and minus
 * to 15. That is below the minimum and raises a warning. Re-entering and pressing back keep the
 * screen open, and 16 is accepted. The observer's first value must be true, the age must be
 * stored, and the screen must be finishing.
 */
package com.solvedex.provisioning.presentation

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.solvedex.core.CultureManager
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.storage.PlayerPrefs
import com.solvedex.provisioning.data.store.AgeLocalDataStore
import com.solvedex.provisioning.di.ProvisioningModule
import com.solvedex.provisioning.domain.observer.AgetestObserver
import com.solvedex.provisioning.presentation.view.AgetestActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgetestActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun anAgeBelowTheCountrysMinimumWarnsAndOneAtItIsStoredAndReported() {
        SolveDexSDK.initialize(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())
        SolveDexKoinContext.koinApp!!.modules(ProvisioningModule.module)
        CultureManager.setCurrentCountry("DE") // minimum age 16
        // The stored age is deleted so the screen starts with no age data.
        val ages = AgeLocalDataStore(PlayerPrefs.getInstance()).apply { deleteAge() }
        val observer = SolveDexKoinContext.koinApp!!.koin.get<AgetestObserver>()
        // The collector starts before the screen opens, so the screen's report is not lost.
        val reported = DispatcherScope.defaultCoroutineScope.async { observer.flow.first() }
        // Waits until the collector has subscribed. A value emitted before that could be missed.
        while (observer.flow.subscriptionCount.value == 0) Thread.sleep(5)
        val screen = Robolectric.buildActivity(AgetestActivity::class.java).setup()

        // The slider is set to 14. Two plus clicks and one minus click then leave 15, which the
        // next line checks.
        compose.onNodeWithTag("btn_ctrl").performSemanticsAction(SemanticsActions.SetProgress) { it(14f) }
        compose.onNodeWithTag("btn_plus").performClick()
        compose.onNodeWithTag("btn_plus").performClick()
        compose.onNodeWithTag("btn_minus").performClick()
        compose.onNodeWithText("15").assertExists()
        compose.onNodeWithTag("btn_ok").performClick()
        // The warning names the minimum; Re-enter goes back to the age.
        compose.onNodeWithText("16", substring = true).assertExists()
        compose.onNodeWithTag("btn_retry").performClick()
        // Back asks for the age instead of leaving.
        screen.get().onBackPressedDispatcher.onBackPressed()
        // Closes what the back press opened and returns to the age input, where plus raises 15 to
        // 16.
        compose.onNodeWithTag("btn_close").performClick()
        compose.onNodeWithTag("btn_plus").performClick()
        compose.onNodeWithTag("btn_ok").performClick()

        // withTimeout bounds the wait to 5 seconds and throws if no value arrives, which fails the
        // test.
        assertTrue(runBlocking { withTimeout(5_000) { reported.await() } })
        assertTrue(ages.haveAgeData())
        // Only after the accepted age is the screen finishing.
        assertTrue(screen.get().isFinishing)
    }
}
