package com.solvedex.auth

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.solvedex.provisioning.ProvisioningManagerTest
import com.solvedex.auth.di.AuthModule
import com.solvedex.auth.manager.AuthManager
import com.solvedex.auth.manager.GateDelegate
import com.solvedex.core.AuthGateMetadataManager
import com.solvedex.core.DeviceIdpLoginData
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.core.storage.PlayerPrefsUtil
import com.solvedex.pointGatewayAt
import com.solvedex.replaceData
import com.solvedex.standin.BackendServer
import com.solvedex.startAsTheGame
import com.solvedex.await
import com.solvedex.startedScreen
import com.unity3d.player.UnityPlayer
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.google.android.gms.games.PlayGames
import com.solvedex.auth.data.datasource.GoogleSignInDataSource
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.solvedex.auth.manager.AppleSignInDelegate
import com.solvedex.auth.manager.GoogleSignInDelegate
import com.solvedex.auth.manager.GooglePlayGamesLoginDelegate
import com.solvedex.auth.manager.GooglePlayGamesOnlyCheckDelegate
import com.solvedex.provisioning.domain.model.TermsRoot
import com.solvedex.provisioning.presentation.view.TermsActivity
import com.solvedex.provisioning.presentation.view.AgetestActivity
import com.solvedex.provisioning.di.ProvisioningModule
import com.solvedex.provisioning.manager.ProvisioningDelegate
import com.solvedex.provisioning.manager.ProvisioningManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths
import java.net.URI
import org.robolectric.shadows.ShadowActivity.IntentForResult
import android.webkit.WebView
import kotlin.concurrent.thread
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

@RunWith(RobolectricTestRunner::class)
class AuthManagerTest {
    companion object {
        // The JVM's one stand-in back end (the SDK's singles, SolveDexConfig among them, are made once).
        val backend: BackendServer get() = ProvisioningManagerTest.backend

        // AuthManager keeps what it first resolved (the gate's view model, observers and services), so
        // these tests start the SDK once, as a game does.
        private var started = false
    }

    /**
     * An empty compose rule launches no activity of its own; it finds the compose content of
     * whatever activities the test builds, including the gate's ComposeView and the screens the
     * SDK starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var activity: ComponentActivity
    /**
     * The delegates of both the gate and the load write here, so each step clears it before
     * waiting for its own answer.
     */
    private val answers = mutableListOf<String>()
    /**
     * Only the code is recorded, so failures are compared with SolveDexResponseCode values and the
     * message text never matters.
     */
    private val delegate = object : GateDelegate {
        override fun gateOnSucceeded() { answers += "succeeded" }
        override fun gateOnFailed(code: Int, message: String) { answers += "failed $code" }
    }

    private val loadDelegate = object : ProvisioningDelegate {
        override fun onSucceeded(metadataJson: String) { answers += "loaded" }
        override fun onFailed(code: Int) { answers += "failed $code" }
        override fun onForceUpdate(infoJson: String) { answers += "forceUpdate" }
        override fun onMaintenance(infoJson: String) { answers += "maintenance" }
    }

    @Before
    fun setUp() {
        // replaceData empties and refills the same JsonObject under its lock, so the object that
        // tests synchronize on stays the same. Edits an earlier test made (an http_status, terms
        // fields, removed entries) are undone before this test starts.
        val data = BackendServer.readData(Paths.get("stubs/backend.json"))
        backend.replaceData(data)
        pointGatewayAt(backend.baseUrl())
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The SDK's game-side activity for this test; tearDown sets it back to null.
        UnityPlayer.currentActivity = activity
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // On the first test only: clear the player's prefs, start as the game, then run the load
        // through its age screen, so every later test opens the gate on an SDK that has already
        // been loaded.
        if (!started) {
            SolveDexSDK.clearPlayerPref(activity) // a new player, whatever tests ran before in this JVM
            startAsTheGame(activity)
            // The managers' own modules, which their first use registers in the Koin app of then.
            SolveDexKoinContext.koinApp!!.modules(ProvisioningModule.module, AuthModule.module)
            // The game's load, its age test passed as a player would, before the gate.
            ProvisioningManager.load(activity, loadDelegate)
            // startedScreen waits for the SDK to start the age screen and checks its class;
            // building it from that intent puts its UI where the compose rule can reach it.
            Robolectric.buildActivity(AgetestActivity::class.java, activity.startedScreen(AgetestActivity::class.java)).setup()
            // Sets the control's progress to 20 through its semantics action, as dragging would,
            // and then confirms.
            compose.onNodeWithTag("btn_ctrl").performSemanticsAction(SemanticsActions.SetProgress) { it(20f) }
            compose.onNodeWithTag("btn_ok").performClick()
            // The load must answer exactly once with "loaded"; clearing keeps that line from being
            // read as the first test's answer.
            assertEquals("loaded", answer())
            answers.clear()
            started = true
        }
        // The gate reads the manager AuthManager first resolved: no previous accounts; guest and Google
        // logins (the test screen is too short for every button).
        metadataManager().updateDeviceIdpLoginData(emptyList())
        metadataManager().updateAllowedIdpList(listOf("google", "guest"))
    }

    @After
    fun tearDown() {
        // What later tests read as unset: no game activity, no Play Games player.
        UnityPlayer.currentActivity = null
        // Play Games tests set a player; this clears it so later tests never see one.
        PlayGames.signedInPlayerId = null
    }

    /**
     * A `by lazy` property keeps its Lazy in a field named with the "$delegate" suffix. Reading it
     * by reflection and taking .value returns the same instance the gate reads, and resolves it if
     * nothing has yet.
     */
    private fun metadataManager(): AuthGateMetadataManager {
        val field = AuthManager::class.java.getDeclaredField("authGateMetadataManager\$delegate").apply { isAccessible = true }
        return (field.get(AuthManager) as Lazy<*>).value as AuthGateMetadataManager
    }

    /**
     * Idles the main looper first, so a pending add or removal of the gate's view has run. The
     * gate counts as shown when any direct child of the content frame is a ComposeView.
     */
    private fun gateShown(): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        return (0 until content.childCount).any { content.getChildAt(it) is ComposeView }
    }

    @Test
    fun guestLoginThroughItsWarningSucceedsAndKeepsTheMember() {
        // The stored last logged-in mid must be "2002", and the gate's view must be gone once it
        // has succeeded.
        loginAsGuest()

        assertEquals("succeeded", answer())
        assertEquals("2002", PlayerPrefsUtil.getLastLoggedInMid())
        assertTrue(!gateShown())
    }

    /**
     * Waits up to 10 s, idling the main looper, until at least one answer has arrived. single()
     * then fails if two arrived, such as a success followed by a failure.
     */
    private fun answer(): String = await { answers.takeIf { it.isNotEmpty() } }.single()

    /** Opens the gate and plays as guest through its warning. */
    private fun loginAsGuest() {
        // The gate's guest button, then the OK of the warning it shows; both are found by their
        // text.
        AuthManager.openGate(activity, delegate)
        compose.onNodeWithText("Play as guest").performClick()
        compose.onNodeWithText("OK").performClick()
    }

    /** The back end's next `terms` request, which must carry the login's access token. */
    private fun termsSentWithTheLoginsToken(): JsonObject {
        // Polls the back end's data, under its lock, until it holds a terms_agreed object. The
        // ovenAccessToken in that object must equal the access token the login stored.
        val sent = await { synchronized(backend.data()) { backend.data().getAsJsonObject("terms_agreed") } }
        assertEquals(PlayerPrefsUtil.getAccessToken(), sent.get("ovenAccessToken").asString)
        return sent
    }

    @Test
    fun aLoginRefusedByTheBackEndReachesGateOnFailedWithItsCode() {
        // With the login entry set to status 503, the gate reports HttpError's own code, not the
        // HTTP status.
        synchronized(backend.data()) { backend.data().getAsJsonObject("login").addProperty("http_status", 503) }
        loginAsGuest()

        assertEquals("failed ${SolveDexResponseCode.HttpError.code}", answer())
    }

    @Test
    fun aLoginAnswerWithTermsOpensTheTermsScreenBeforeSucceeding() {
        // Gives the login answer terms. deepCopy keeps the login's terms_contents separate from
        // the metadata's array, so a change to one never shows in the other.
        synchronized(backend.data()) {
            val login = backend.data().getAsJsonObject("login")
            login.addProperty("terms_type", "full")
            login.addProperty("terms_region", "korea")
            login.add("terms_contents", backend.data().getAsJsonObject("metadata").getAsJsonArray("terms_contents").deepCopy())
        }
        loginAsGuest()

        // The terms screen is started with the Login root, and the delegate has no answer yet:
        // success waits until the terms are agreed.
        val started = activity.startedScreen(TermsActivity::class.java)
        assertEquals(TermsRoot.Login.name, started.getStringExtra(TermsActivity.EXTRA_TERMS_ROOT))
        assertTrue(answers.isEmpty())

        // The player agrees on the terms screen; the back end gets the answers with the login's token.
        Robolectric.buildActivity(TermsActivity::class.java, started).setup()
        // Agreeing to all and starting gives the success and sends one termsAgreement entry per
        // item in the stub's terms_contents, four here.
        compose.onNodeWithTag("sel_agree_all").performClick()
        compose.onNodeWithTag("btn_start").performClick()
        assertEquals("succeeded", answer())
        assertEquals(4, termsSentWithTheLoginsToken().getAsJsonArray("termsAgreement").size())
    }

    @Test
    fun theLoadsTermsAnswersReachTheBackEndWithTheFirstLoginOnly() {
        // A load with terms (and the gate's logins as in setUp): the player ticks both required items
        // and the night push, not the day push.
        synchronized(backend.data()) {
            backend.data().getAsJsonObject("metadata").addProperty("terms_type", "partial")
            backend.data().getAsJsonObject("metadata").add("login_types_allowed", JsonParser.parseString("[\"google\", \"guest\"]"))
            backend.data().getAsJsonObject("device-idp/list").add("device_idp_login_data", JsonArray())
        }
        // Waits past the one-second cache with a margin, so the load reads the edited metadata and
        // starts the terms screen.
        Thread.sleep(2100) // the stand-in's metadata stays cached one second
        ProvisioningManager.load(activity, loadDelegate)
        Robolectric.buildActivity(TermsActivity::class.java, activity.startedScreen(TermsActivity::class.java)).setup()
        // Ticks the two required items and the night push by their text, leaving the day push
        // unticked.
        listOf("Terms of service", "Privacy policy", "Ad push at night").forEach { compose.onNodeWithText(it).performClick() }
        compose.onNodeWithTag("btn_start").performClick()
        assertEquals("loaded", answer())

        // Removes the previous terms_agreed so the wait sees this login's request, not an earlier
        // one. Each entry maps to "id is_agreed" through JsonElement's JSON form, so a numeric id
        // 1 and a true value give "1 true".
        fun guestLoginSends(): List<String> {
            answers.clear()
            synchronized(backend.data()) { backend.data().remove("terms_agreed") }
            loginAsGuest()
            assertEquals("succeeded", answer())
            return termsSentWithTheLoginsToken().getAsJsonArray("termsAgreement").map { "${it.asJsonObject["id"]} ${it.asJsonObject["is_agreed"]}" }
        }
        // The first guest login sends the load's answers, with id 3, the unticked item, as false.
        assertEquals(listOf("1 true", "2 true", "3 false", "4 true"), guestLoginSends())
        // A second login still sends a terms request with its token, but an empty termsAgreement:
        // the load's answers go with the first login only.
        assertEquals(emptyList<String>(), guestLoginSends())
    }

    @Test
    fun backClosesTheGateWithoutAnAnswer() {
        AuthManager.openGate(activity, delegate)
        assertTrue(gateShown())
        // The last ComposeView in child order is the topmost one, the gate, so it gets the back
        // key.
        val gate = activity.findViewById<ViewGroup>(android.R.id.content)!!.let { c ->
            (0 until c.childCount).map { c.getChildAt(it) }.last { it is ComposeView }
        }
        // Sends both the down and up events, as a key press would.
        gate.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        gate.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // A short wait; gateShown then idles the looper before checking that the view is gone and
        // that no delegate answered.
        Thread.sleep(200)

        assertTrue(!gateShown())
        assertTrue(answers.isEmpty())
    }

    @Test
    fun aDeletedPreviousAccountLeavesTheListHereAndOnTheBackEnd() {
        // The account's time is in seconds, so the value now shows as "Last login: today".
        val now = System.currentTimeMillis() / 1000
        metadataManager().updateDeviceIdpLoginData(listOf(DeviceIdpLoginData(1001, "google", "player@example.com", now, true)))
        AuthManager.openGate(activity, delegate)
        compose.onNodeWithText("player@example.com").assertExists()
        compose.onNodeWithText("Last login: today").assertExists()

        // The delete button's tag carries the account's mid, 1001.
        compose.onNodeWithTag("device_idp_delete_1001").performClick()

        // Polls the back end's device-idp list for up to 10 s until it is empty. The manager's own
        // list must then be empty too.
        val end = System.currentTimeMillis() + 10_000
        fun left() = synchronized(backend.data()) {
            backend.data().getAsJsonObject("device-idp/list").getAsJsonArray("device_idp_login_data").size()
        }
        while (left() != 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(0, left())
        assertEquals(emptyList<DeviceIdpLoginData>(), metadataManager().deviceIdpLoginData)
        // With no account left the gate shows the login buttons.
        compose.onNodeWithText("Play as guest").assertExists()
    }

    @Test
    fun playGamesLoginGivesTheRecallSessionAndTheBackEndsLinkedOnlyAnswer() {
        // A signed-in player and a back end that answers linked-only as true.
        PlayGames.signedInPlayerId = "player-1"
        synchronized(backend.data()) { backend.data().getAsJsonObject("gpgs/linked-only").addProperty("is_gpgs_only_idp", true) }
        AuthManager.manuallyLoginGooglePlayGames(activity, object : GooglePlayGamesLoginDelegate {
            override fun onSucceeded(serverSideAccessToken: String, recallSessionId: String) { answers += "login $serverSideAccessToken ${recallSessionId.isNotEmpty()}" }
            override fun onFailed(code: Int, message: String) { answers += "failed $code" }
            override fun onCancel() { answers += "cancel" }
        })
        // The server auth code for the player and the game's web client, and a recall session.
        val login = answer()
        // The token must start with "player-1@", and the recall session must not be empty, so the
        // line looks like "login player-1@… true".
        assertTrue(login, login.startsWith("login player-1@") && login.endsWith(" true"))
        answers.clear()
        val linkedOnly = object : GooglePlayGamesOnlyCheckDelegate {
            override fun onResult(isLinkedGPGSOnly: Boolean) { answers += "linkedOnly $isLinkedGPGSOnly" }
        }
        AuthManager.checkGPGSOnly(activity, linkedOnly)
        assertEquals("linkedOnly true", answer())

        // With the back end out of reach, the check still answers: not linked only.
        val port = URI(backend.baseUrl()).port
        backend.stop()
        answers.clear()
        try {
            // With the back end stopped, the check must still answer, and it answers false.
            AuthManager.checkGPGSOnly(activity, linkedOnly)
            assertEquals("linkedOnly false", answer())
        } finally {
            // Runs even if an assertion fails. It restarts on the same data object and stores the
            // new server where the backend getter reads it.
            ProvisioningManagerTest.backend = BackendServer.start(backend.data(), port)
        }
        PlayGames.signedInPlayerId = null
    }

    @Test
    fun playGamesLoginWithNoPlayerFailsWithItsCode() {
        // With no player signed in, the manual Play Games login fails with GPGSLoginError's code.
        PlayGames.signedInPlayerId = null
        AuthManager.manuallyLoginGooglePlayGames(activity, object : GooglePlayGamesLoginDelegate {
            override fun onSucceeded(serverSideAccessToken: String, recallSessionId: String) { answers += "login" }
            override fun onFailed(code: Int, message: String) { answers += "failed $code" }
            override fun onCancel() { answers += "cancel" }
        })
        assertEquals("failed ${SolveDexResponseCode.GPGSLoginError.code}", answer())
    }

    @Test
    fun googleSignInGoesThroughTheLibrarysSignInAndFailsWithItsStatusWithoutPlayServices() {
        AuthManager.googleSignIn(activity, "client-id", object : GoogleSignInDelegate {
            override fun onSucceeded(idToken: String, id: String) { answers += "succeeded" }
            override fun onCanceled() { answers += "canceled" }
            override fun onFailed(message: String) { answers += "failed $message" }
        })
        // rotated also recreates the launcher while the library's screen is up; the answer must
        // still arrive, and only once.
        signInThroughTheLibrary(rotated = true)
        val failed = answer()
        // The failure message must carry the library's status 12500.
        assertTrue(failed, failed.startsWith("failed") && "12500" in failed)
    }

    @Test
    fun theGatesGoogleLoginFailsWithoutPlayServicesAndSendsNoLogin() {
        AuthManager.openGate(activity, delegate)
        compose.onNodeWithText("Sign in with Google").performClick()
        signInThroughTheLibrary()
        // The gate reports Unknown's code, and no last_login reaches the back end because the
        // login request is never sent.
        assertEquals("failed ${SolveDexResponseCode.Unknown.code}", answer())
        assertTrue(synchronized(backend.data()) { !backend.data().has("last_login") })
    }

    /** The SDK's launcher and the library's sign-in activity, started as Android would; no Play services here. */
    private fun signInThroughTheLibrary(rotated: Boolean = false) {
        // Builds the SDK's launcher from the intent it was started with, so it registers its
        // result launcher and starts the library's sign-in.
        val controller = Robolectric.buildActivity(GoogleSignInDataSource.GoogleSignInLauncherActivity::class.java,
            activity.startedScreen(GoogleSignInDataSource.GoogleSignInLauncherActivity::class.java)).setup()
        // Started for a result: the library's own sign-in activity (the list holds every started activity).
        val isSignIn = { started: IntentForResult -> started.intent.component?.className == SignInHubActivity::class.java.name }
        // Drains the launcher's started-for-result list; first() throws if no sign-in hub was
        // started.
        val signIn = generateSequence { shadowOf(controller.get()).nextStartedActivityForResult }.first(isSignIn)
        if (rotated) {
            // Recreated while the library's screen shows, the launcher starts no second sign-in and takes its answer.
            controller.recreate()
            assertTrue(generateSequence { shadowOf(controller.get()).nextStartedActivityForResult }.none(isSignIn))
        }
        // Builds the library's hub from the started intent. Whatever result it sets is handed to
        // the launcher's registry under the original request code, as Android does on return.
        val hub = Robolectric.buildActivity(SignInHubActivity::class.java, signIn.intent).setup().get()
        controller.get().activityResultRegistry.dispatchResult(signIn.requestCode, shadowOf(hub).resultCode, shadowOf(hub).resultIntent)
    }

    @Test
    fun applePagesAnswerFromItsOwnThreadOrItsCloseReachesTheDelegateAndLeavesTheScreen() {
        val apple = object : AppleSignInDelegate {
            override fun appleSignInOnSucceeded(code: String) { answers += "succeeded $code" }
            override fun appleSignInOnFailed(errorMessage: String) { answers += "failed" }
        }
        // An about:blank page, so the answer comes only from the callback the test invokes.
        AuthManager.appleSignIn(activity, "about:blank", apple)
        applePageAnswers("token-1")
        assertEquals("succeeded token-1", answer())
        // After an answer the WebView is removed from the activity.
        assertEquals(null, activity.findViewById<WebView>(com.melletia.plugin.R.id.applesignin_webview))

        answers.clear()
        AuthManager.appleSignIn(activity, "about:blank", apple)
        shadowOf(Looper.getMainLooper()).idle()
        // Closing without an answer reports a failure and removes the close button.
        activity.findViewById<android.view.View>(com.melletia.plugin.R.id.button_close)!!.performClick()
        assertEquals("failed", answer())
        assertEquals(null, activity.findViewById<android.view.View>(com.melletia.plugin.R.id.button_close))
    }

    @Test
    fun theGatesAppleLoginLogsInWithThePagesCode() {
        // Only Apple is allowed, so the gate shows its button.
        metadataManager().updateAllowedIdpList(listOf("apple"))
        AuthManager.openGate(activity, delegate)
        compose.onNodeWithText("Sign in with Apple").performClick()
        applePageAnswers("code-1")
        assertEquals("succeeded", answer())
        val login = synchronized(backend.data()) { backend.data().getAsJsonObject("last_login") }
        // The back end's last login must name apple as the idp and carry the page's code as the
        // credential.
        assertEquals("apple code-1", login.get("idp").asString + " " + login.get("credential").asString)
    }

    /** The Apple page's answer as a WebView gives it: through its JavaScript interface, on a thread of its own. */
    private fun applePageAnswers(token: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val page = activity.findViewById<WebView>(com.melletia.plugin.R.id.applesignin_webview)!!
        // The object registered under the name "Apple"; its callback is found by reflection
        // because the object's class is not visible here.
        val apple = shadowOf(page).getJavascriptInterface("Apple")
        val callback = apple.javaClass.getDeclaredMethod("callback", String::class.java).apply { isAccessible = true }
        // WebView calls JavaScript interface methods off the main thread, so the callback runs on
        // a new thread, and join waits for it to return.
        thread { callback.invoke(apple, token) }.join()
    }

    @Test
    fun aPromotionCodeRewardsTheLoginAndIsNotReplayedOnReopening() {
        AuthManager.openPromotionView(activity, delegate, "2002", "device", "google", "melletia", "")
        // The view's only text field gets the code.
        compose.onNode(hasSetTextAction()).performTextInput("WELCOM")
        compose.onNodeWithTag("btn_ok").performClick()
        assertEquals("succeeded", answer())

        answers.clear()
        // Reopening shows the dialog again without sending an answer: the accepted code is not
        // applied again.
        AuthManager.openPromotionView(activity, delegate, "2002", "device", "google", "melletia", "")
        compose.onNodeWithTag("btn_ok").assertExists()
        assertTrue(answers.isEmpty())
    }

    @Test
    fun anUnknownPromotionCodeIsSaidInTheDialog() {
        AuthManager.openPromotionView(activity, delegate, "2002", "device", "google", "melletia", "")
        compose.onNode(hasSetTextAction()).performTextInput("NOPE00")
        compose.onNodeWithTag("btn_ok").performClick()
        // An unknown code keeps the dialog open with its message, and the delegate gets no answer.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("This promotion code is not valid.").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("btn_ok").assertExists()
        assertTrue(answers.isEmpty())

        // The back end's code also comes in the body of an HTTP error.
        synchronized(backend.data()) {
            // The promotion entry now answers 409 with a body carrying the code given for USED00;
            // the dialog must show the expired message.
            backend.data().getAsJsonObject("promotion").apply { addProperty("http_status_with_body", 409); getAsJsonObject("codes").addProperty("USED00", 0) }
        }
        // Replaces the earlier text rather than appending to it.
        compose.onNode(hasSetTextAction()).performTextReplacement("USED00")
        compose.onNodeWithTag("btn_ok").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("This promotion code has expired.").fetchSemanticsNodes().isNotEmpty() }
    }
}
