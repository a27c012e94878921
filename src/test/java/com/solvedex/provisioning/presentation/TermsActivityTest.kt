/*
 * Drives the terms screen with three items: required item 1, and optional ad push items 3 (day)
 * and 4 (night). The terms are set directly in TermsRepository, not fetched from the back end.
 * PushManager is initialized so the screen can record push agreements. The test subscribes to
 * TermsObserver's flow before opening the screen, then checks when btn_start is enabled, which
 * notice text follows each tick, and that an item's page opens and closes. Finally, the saved
 * answers must be 1 and 3 agreed and 4 not, and the push manager must hold day consent but not
 * night consent.
 */
package com.solvedex.provisioning.presentation

import com.solvedex.placeholderFirebase
import com.solvedex.pointGatewayAt
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.storage.PlayerPrefs
import com.solvedex.provisioning.ProvisioningManagerTest
import com.solvedex.provisioning.data.repository.TermsRepository
import com.solvedex.provisioning.data.store.TermsDataStore
import com.solvedex.provisioning.di.ProvisioningModule
import com.solvedex.provisioning.domain.observer.TermsObserver
import com.solvedex.provisioning.presentation.view.TermsActivity
import com.solvedex.push.PushManager
import com.solvedex.push.ReceivePushNotificationDelegate
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TermsActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startIsEnabledOnceTheRequiredItemIsAgreedAndSavesTheAnswersAndThePushAgreement() {
        // Koin keeps a module's singles across Koin apps: the SDK's settings first read in this JVM
        // stay, so they point at ProvisioningManagerTest's back end, as there.
        pointGatewayAt(ProvisioningManagerTest.backend.baseUrl())
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        SolveDexSDK.initialize(host)
        placeholderFirebase(host)
        // The terms screen stores its ad push answers through PushManager, so PushManager is set
        // up first.
        PushManager.initialize(host, object : ReceivePushNotificationDelegate {
            override fun onCallback(payload: String) {}
        })
        // modules returns the Koin application; its koin is used for the lookups below.
        val koin = SolveDexKoinContext.koinApp!!.modules(ProvisioningModule.module).koin
        // Item 1 is the only required item, and the only one with content. Items 3 and 4 each
        // carry an ad_push_type.
        koin.get<TermsRepository>().setLoginTermsData("partial", "korea", """{"terms_contents": [
            {"version_id": 1, "is_required": true, "agreement_text": "Terms of service", "detail_url": "terms/1", "has_content": true},
            {"version_id": 3, "is_required": false, "agreement_text": "Ad push by day", "ad_push_type": "day"},
            {"version_id": 4, "is_required": false, "agreement_text": "Ad push at night", "ad_push_type": "night"}]}""")
        val observer = koin.get<TermsObserver>()
        val reported = DispatcherScope.defaultCoroutineScope.async { observer.flow.first() }
        // Waits until the collector has subscribed, so the screen's report cannot come before it.
        while (observer.flow.subscriptionCount.value == 0) Thread.sleep(5)
        Robolectric.buildActivity(TermsActivity::class.java).setup()

        // Start is disabled while required item 1 is not agreed.
        compose.onNodeWithTag("btn_start").assertIsNotEnabled()
        compose.onNodeWithText("Ad push by day").performClick()
        compose.onNodeWithText("You agreed to receive ad notifications in the daytime.").assertExists()
        // Agreeing only to optional item 3 still leaves start disabled.
        compose.onNodeWithTag("btn_start").assertIsNotEnabled()
        compose.onNodeWithTag("sel_agree_all").performClick()
        compose.onNodeWithText("You agreed to receive ad notifications in the daytime and at night.").assertExists()
        // After agree-all ticks all three items, this click unticks night item 4. That leaves
        // items 1 and 3, so start becomes enabled.
        compose.onNodeWithText("Ad push at night").performClick()
        compose.onNodeWithTag("btn_start").assertIsEnabled()
        // The item with content opens its page (the one arrow: clickable, with no text or description).
        compose.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)).performClick()
        compose.onNodeWithTag("btn_webview_close").performClick()
        // The page's close control is gone after one click, so the page has closed.
        compose.onNodeWithTag("btn_webview_close").assertDoesNotExist()
        compose.onNodeWithTag("btn_start").performClick()

        assertTrue(runBlocking { withTimeout(5_000) { reported.await() } })
        // The saved answers come back in version-id order, and night item 4 is saved as not
        // agreed.
        assertEquals(listOf(1 to true, 3 to true, 4 to false),
            TermsDataStore(PlayerPrefs.getInstance()).getDeviceDependencyTerms()!!.map { it.id to it.isAgreed })
        assertTrue(PushManager.getInstance().isAgreementAdDayPush())
        assertFalse(PushManager.getInstance().isAgreementAdNightPush())
    }
}
