package com.solvedex.core

import androidx.activity.ComponentActivity
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.domain.interactor.impl.DefaultLogContextInteractor
import com.solvedex.core.network.LogContextWrapper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogContextManagerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun theGameAnswersTheRequestForItsLogContext() {
        SolveDexSDK.initialize(activity)
        val koin = SolveDexKoinContext.koinApp!!.koin
        val json = """{"user_id":"u1"}"""

        LogContextManager.configureLogContext(object : LogContextDelegate {
            override fun requestLogContext() = LogContextManager.responseLogContext(json)
        })
        assertEquals(json, koin.get<DefaultLogContextInteractor>().logContext)

        // The SDK's own log context is one JSON object.
        val sdkContext = JSONObject(koin.get<LogContextWrapper>().toJson())
        assertEquals("android", sdkContext.getString("os_name"))
        assertEquals("7", sdkContext.getString("app_build"))
    }
}
