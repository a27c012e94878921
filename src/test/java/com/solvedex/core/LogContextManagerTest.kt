/*
 * Checks both sides of the log context: the game's JSON, handed back through
 * LogContextManager.responseLogContext when the SDK asks for it, and the SDK's own context from
 * LogContextWrapper. The second test sends requests to the shared back end, which records each
 * request's headers in its data. It reads them back to see whether the logcontext and
 * gamelogcontext headers were attached. The SDK's config is a Koin single read once, so turning
 * the manifest setting on needs a new SolveDexConfig and a Retrofit client built from it.
 */
package com.solvedex.core

import androidx.activity.ComponentActivity
import com.solvedex.core.constants.SolveDexConfigConstants
import com.solvedex.core.data.SolveDexConfig
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.domain.interactor.impl.DefaultLogContextInteractor
import com.solvedex.core.network.LogContextWrapper
import com.solvedex.core.network.SolveDexRetrofit
import com.solvedex.pointGatewayAt
import com.solvedex.provisioning.ProvisioningManagerTest
import com.solvedex.provisioning.data.service.GatewayService
import com.solvedex.provisioning.di.ProvisioningModule
import com.solvedex.provisioning.manager.FetchMetadataDelegate
import com.solvedex.provisioning.manager.ProvisioningManager
import com.solvedex.replaceData
import com.solvedex.standin.BackendServer
import com.solvedex.startAsTheGame
import com.solvedex.await
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class LogContextManagerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Shared with ProvisioningManagerTest, so setUp replaces its data before each test instead of
     * letting it carry over.
     */
    private val backend = ProvisioningManagerTest.backend

    @Before
    fun setUp() {
        // The JVM's SolveDexConfig may be made here: with the gateway of the JVM's one back end.
        backend.replaceData(BackendServer.readData(Paths.get("stubs/backend.json")))
        pointGatewayAt(backend.baseUrl())
    }

    @Test
    fun theGameAnswersTheRequestForItsLogContext() {
        SolveDexSDK.initialize(activity)
        val koin = SolveDexKoinContext.koinApp!!.koin
        val json = """{"user_id":"u1"}"""

        LogContextManager.configureLogContext(object : LogContextDelegate {
            // The delegate answers at once by calling back into LogContextManager, so the
            // interactor already holds the JSON when configureLogContext returns.
            override fun requestLogContext() = LogContextManager.responseLogContext(json)
        })
        assertEquals(json, koin.get<DefaultLogContextInteractor>().logContext)

        // The SDK's own log context is one JSON object.
        val sdkContext = JSONObject(koin.get<LogContextWrapper>().toJson())
        assertEquals("android", sdkContext.getString("os_name"))
        // app_build comes from the test app's manifest, the same 7 that DeviceInfoUtilTest
        // expects.
        assertEquals("7", sdkContext.getString("app_build"))
    }

    @Test
    fun requestsCarryTheGamesLogContextBesideTheSdksOnlyWithTheSetting() {
        startAsTheGame(activity)
        // Adds ProvisioningModule to the Koin app started above, so the provisioning classes can
        // be resolved.
        SolveDexKoinContext.koinApp!!.modules(ProvisioningModule.module)
        val json = """{"user_id":"u2"}"""
        LogContextManager.configureLogContext(object : LogContextDelegate {
            override fun requestLogContext() = LogContextManager.responseLogContext(json)
        })
        // Reads synchronize on the same data object the back end updates, so a half-written header
        // record is not read.
        fun gatewayHeaders() = synchronized(backend.data()) {
            backend.data().getAsJsonObject("request_headers").getAsJsonObject("gateway")
        }

        // Off, as the example game's manifest leaves it: the game's requests carry neither context.
        var answered = false
        // Success and failure both end the wait, since only the headers of the request matter
        // here.
        ProvisioningManager.fetchMetadata(activity, object : FetchMetadataDelegate {
            override fun onSucceeded(metadataJson: String) { answered = true }
            override fun onFailed(code: Int) { answered = true }
        })
        // takeIf gives null while answered is false, so await waits until one of the delegate
        // methods has run.
        await { answered.takeIf { it } }
        assertFalse(gatewayHeaders().has("logcontext") || gatewayHeaders().has("gamelogcontext"))

        // On: the SDK reads its config once (a Koin single), so a client on a config read with the setting.
        val metaData = shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
            .applicationInfo!!.metaData
        metaData.putBoolean(SolveDexConfigConstants.ATTACH_LOG_CONTEXT_TO_REQUESTS.key, true)
        // The key is removed in finally, so the shared package info goes back to the manifest's
        // value even if construction throws; the new config has already read the setting.
        val config = try { SolveDexConfig(activity) } finally { metaData.remove(SolveDexConfigConstants.ATTACH_LOG_CONTEXT_TO_REQUESTS.key) }
        // The wrapper is resolved from Koin only when it is first read, and execute sends the
        // request synchronously, so the headers are recorded when it returns.
        SolveDexRetrofit(config, lazy { SolveDexKoinContext.koinApp!!.koin.get<LogContextWrapper>() })
            .createRetrofit(backend.baseUrl()).create(GatewayService::class.java)
            .getServerEndpoint("dev", "origin", activity.packageName, "").execute()
        // gamelogcontext carries the game's JSON as given, while logcontext carries the SDK's own
        // JSON object.
        assertEquals(json, gatewayHeaders().get("gamelogcontext")?.asString)
        assertEquals("android", JSONObject(gatewayHeaders().get("logcontext").asString).getString("os_name"))
    }
}
