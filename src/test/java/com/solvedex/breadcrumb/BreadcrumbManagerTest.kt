/*
 * Checks that events sent through the SDK's Breadcrumb reach a game's BreadcrumbDelegate in call
 * order, with map arguments turned into JSON text. SolveDexSDK.initialize must run first, because
 * the Breadcrumb is taken from the Koin app that initialize starts and koinApp is read with !!.
 */
package com.solvedex.breadcrumb

import androidx.activity.ComponentActivity
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.di.SolveDexKoinContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BreadcrumbManagerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun theSdksEventsReachTheDelegateWithMapsAsJson() {
        // Each delegate method adds one line holding only the arguments the assertion compares.
        val received = mutableListOf<String>()
        SolveDexSDK.initialize(activity)
        BreadcrumbManager.initialize(object : BreadcrumbDelegate {
            override fun solvedexTrack(mid: String, eventName: String, properties: String, requestId: String, userRequestAction: String) {
                received += "track $mid $eventName $properties $requestId $userRequestAction"
            }
            override fun solvedexIdentify(mid: String, eventName: String, traits: String, requestId: String, userRequestAction: String) {
                received += "identify $mid $eventName $traits"
            }
            override fun solvedexScreen(mid: String, name: String, properties: String, requestId: String, userRequestAction: String) {
                // The brackets keep an empty properties value visible in the line.
                received += "screen $mid $name [$properties]"
            }
            override fun solvedexAlias(mid: String, previousId: String, requestId: String, userRequestAction: String) {
                received += "alias $mid $previousId"
            }
            override fun solvedexLogInfo(message: String, fields: String) { received += "info $message $fields" }
            override fun solvedexLogError(message: String, fields: String) { received += "error $message $fields" }
            override fun solvedexLogWarning(message: String, fields: String) { received += "warning $message $fields" }
        })
        // Taken after BreadcrumbManager.initialize, so it sends to the delegate registered above.
        val breadcrumb = SolveDexKoinContext.koinApp!!.koin.get<Breadcrumb>()

        breadcrumb.solvedexTrack("m1", "passAgetest", mapOf("age" to 20), "r1", "tap")
        // An empty mid and no properties: the expected line has two spaces and empty brackets, so
        // omitted properties reach the delegate as an empty string.
        breadcrumb.solvedexScreen("", "loginScreenOpened")
        // requestId and userRequestAction are left out here; only the mid and previous id are
        // compared.
        breadcrumb.solvedexAlias("m1", "m0")
        breadcrumb.solvedexLogError("failed", mapOf("code" to "E1"))

        // Checked right after the calls, with no looper idled, so each event reaches the delegate
        // before its call returns.
        assertEquals(
            listOf(
                "track m1 passAgetest {\"age\":20} r1 tap",
                "screen  loginScreenOpened []",
                "alias m1 m0",
                "error failed {\"code\":\"E1\"}"
            ),
            received
        )
    }
}
