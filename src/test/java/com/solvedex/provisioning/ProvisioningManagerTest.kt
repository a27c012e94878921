package com.solvedex.provisioning

import android.Manifest
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.solvedex.core.Gateway
import com.solvedex.core.ServerEndpoint
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.core.storage.PlayerPrefs
import com.solvedex.provisioning.data.store.AgeLocalDataStore
import com.solvedex.provisioning.di.ProvisioningModule
import com.solvedex.provisioning.manager.FetchMetadataDelegate
import com.solvedex.provisioning.manager.ProvisioningDelegate
import com.solvedex.provisioning.manager.ProvisioningManager
import com.solvedex.pointGatewayAt
import com.solvedex.replaceData
import com.solvedex.standin.BackendServer
import com.solvedex.startAsTheGame
import com.solvedex.await
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class ProvisioningManagerTest {
    /**
     * Held in the companion because JUnit builds a new instance for each test, and so the other
     * test classes can reach the same server. A test that restarts the server must assign the new
     * one here.
     */
    companion object {
        // One stand-in back end for the JVM (the SDK's singles, SolveDexConfig among them, are made once).
        var backend: BackendServer = BackendServer.start(JsonObject(), 0)
    }

    private lateinit var activity: ComponentActivity
    /**
     * Filled only by the delegate's callbacks and polled by answer(). A test that calls the
     * manager twice clears it between calls, so the second answer() sees only the new callback.
     */
    private val answers = mutableListOf<String>()

    /**
     * One object serves both load and fetchMetadata. Each callback records its name and its
     * argument, for example "failed " followed by a response code.
     */
    private val delegate = object : ProvisioningDelegate, FetchMetadataDelegate {
        override fun onSucceeded(metadataJson: String) { answers += "succeeded $metadataJson" }
        override fun onFailed(code: Int) { answers += "failed $code" }
        override fun onForceUpdate(infoJson: String) { answers += "forceUpdate $infoJson" }
        override fun onMaintenance(infoJson: String) { answers += "maintenance $infoJson" }
    }

    @Before
    fun setUp() {
        // The stub file is re-read before every test, which undoes the edits an earlier test made
        // to the shared data.
        val data = BackendServer.readData(Paths.get("stubs/backend.json"))
        backend.replaceData(data)
        pointGatewayAt(backend.baseUrl())
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        startAsTheGame(activity)
        // This needs the Koin app that startAsTheGame has just set up. If koinApp were still null,
        // the !! would throw here.
        SolveDexKoinContext.koinApp!!.modules(ProvisioningModule.module)
        // A stored age: load skips the age test.
        AgeLocalDataStore(PlayerPrefs.getInstance()).updateAge(20)
        // The stand-in's metadata stays cached one second.
        Thread.sleep(2100)
    }

    /**
     * takeIf gives null while nothing has arrived, so await keeps waiting. single() fails the test
     * if more than one answer was recorded by then.
     */
    private fun answer(): String = await { answers.takeIf { it.isNotEmpty() } }.single()

    /**
     * Runs the block on the back end's "metadata" object while holding the lock on the data
     * object, the same lock the other edits in these tests take.
     */
    private fun metadata(block: JsonObject.() -> Unit) = synchronized(backend.data()) {
        backend.data().getAsJsonObject("metadata").block()
    }

    @Test
    fun loadSucceedsWithTheMetadataAndPublishesEndpointsAndDeviceAccounts() {
        ProvisioningManager.load(activity, delegate)

        // If load reported anything other than success, removePrefix leaves the text unchanged and
        // JSONObject throws, which fails the test.
        val metadata = JSONObject(answer().removePrefix("succeeded "))
        assertEquals("KR", metadata.getString("countryCode"))
        assertEquals("https://game.example/support", metadata.getString("clientServiceUrl"))
        val url = backend.baseUrl()
        assertEquals(JSONObject(mapOf("reception" to url, "logging" to url, "ingame" to url, "billing" to url)).toString(),
            Gateway.getJsonString())
        val endpoints = JSONObject(ServerEndpoint.getJsonString())
        assertEquals("https://game.example/chat", endpoints.getJSONArray("game").getString(3))
        assertEquals("r1", endpoints.getString("resourceHash"))
        // If deviceIdpLoginData is null, the safe call gives null, which never equals the expected
        // list.
        assertEquals(listOf(1001L), ProvisioningManager.authGateMetadataManager.deviceIdpLoginData?.map { it.memberId })
    }

    @Test
    fun loadReportsAGatewayHttpFailureWithItsCode() {
        // The gateway answers with HTTP 503. The delegate gets SolveDexResponseCode.HttpError's
        // code, not the 503 itself.
        synchronized(backend.data()) { backend.data().getAsJsonObject("gateway").addProperty("http_status", 503) }
        ProvisioningManager.load(activity, delegate)
        assertEquals("failed ${SolveDexResponseCode.HttpError.code}", answer())
    }

    @Test
    fun loadFailsWhileTheBackEndIsDownAndSucceedsOnceItIsUpAgainOnTheSameAddress() {
        // The port is read before stopping, so the restarted server listens on the address the
        // gateway still points at.
        val port = URI(backend.baseUrl()).port
        backend.stop()
        ProvisioningManager.load(activity, delegate)
        // With nothing listening, the failure comes back as the Unknown code.
        assertEquals("failed ${SolveDexResponseCode.Unknown.code}", answer())

        // The restarted server is given the same data object and is assigned back to the
        // companion, so later tests and other classes use the live server.
        backend = BackendServer.start(backend.data(), port)
        answers.clear()
        ProvisioningManager.load(activity, delegate)
        assertEquals("KR", JSONObject(answer().removePrefix("succeeded ")).getString("countryCode"))
    }

    @Test
    fun loadReportsAForcedUpdateBeforeMaintenance() {
        // Forced update and maintenance are both ongoing. Because answer() uses single(), the test
        // also fails if maintenance were reported alongside the forced update.
        metadata {
            getAsJsonObject("update").addProperty("type", "forced")
            getAsJsonObject("update").addProperty("ongoing", true)
            getAsJsonObject("maintenance").addProperty("ongoing", true)
        }
        ProvisioningManager.load(activity, delegate)
        val info = JSONObject(answer().removePrefix("forceUpdate "))
        // The back end's update type "forced" reaches the delegate as "FORCE_UPDATE".
        assertEquals("FORCE_UPDATE", info.getString("type"))
        assertEquals("https://store.example/app", info.getString("url"))
    }

    @Test
    fun loadReportsMaintenance() {
        metadata {
            getAsJsonObject("maintenance").addProperty("ongoing", true)
            getAsJsonObject("maintenance").addProperty("message", "back soon")
        }
        ProvisioningManager.load(activity, delegate)
        val info = JSONObject(answer().removePrefix("maintenance "))
        assertEquals("APP_MAINTENANCE", info.getString("type"))
        assertEquals("back soon", info.getString("message"))
    }

    @Test
    fun fetchMetadataAnswersTheMetadataAndAnUnknownCodeAsUnknown() {
        ProvisioningManager.fetchMetadata(activity, delegate)
        assertEquals("KR", JSONObject(answer().removePrefix("succeeded ")).getString("countryCode"))

        answers.clear()
        // The first fetch cached the metadata, so the test waits again. Without the wait, the
        // second call could be served from the cache and succeed.
        Thread.sleep(2100)
        // 9999 is the metadata code that this test expects load to map to Unknown.
        metadata { addProperty("code", 9999) }
        ProvisioningManager.fetchMetadata(activity, delegate)
        assertEquals("failed ${SolveDexResponseCode.Unknown.code}", answer())
    }
}
