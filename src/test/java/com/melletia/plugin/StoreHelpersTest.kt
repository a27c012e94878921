/*
 * Drives the three store helpers as the game would and reads their replies back through
 * nextMessage, which turns each "Unity"-tagged log line into one "<method> <json>" message. The
 * Google Play test swaps a FakePlayStore into the helper's controller by reflection, so fetch,
 * consume and acknowledge reach a store whose answers and recorded calls the test controls. The
 * GalaxyStoreBillingHelper and OnestoreBillingHelper tests run with no store app on the device and
 * check the reply each request produces.
 */
package com.melletia.plugin

import android.os.Looper
import androidx.activity.ComponentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.melletia.plugin.billing.InAppBillingController
import com.melletia.plugin.billing.InAppBillingHelper
import com.melletia.plugin.galaxystore.GalaxyStoreBillingHelper
import com.melletia.plugin.onestore.OnestoreBillingHelper
import com.solvedex.billing.FakePlayStore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** The store helpers that the game calls, read through the messages the game receives. */
@RunWith(RobolectricTestRunner::class)
class StoreHelpersTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Count of "Unity" log lines already handed out, so each message is returned once and in the
     * order it was logged.
     */
    private var read = 0

    /** The next message the game receives: "<method> <json>", to the helpers' game object. */
    private fun nextMessage(): String {
        // Waits up to 10 seconds, idling the main looper and sleeping 10 ms between looks, so
        // replies posted later or from another thread still arrive; with no new line by then the
        // test fails instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val logs = ShadowLog.getLogsForTag("Unity")
            // Strips the log prefix, leaving for example "getInitializedMessage {...}", and moves
            // read past the line.
            if (logs.size > read) return logs[read++].msg.removePrefix("[SolvedexSDK]Oven ")
            Thread.sleep(10)
        }
        throw AssertionError("no message to the game")
    }

    @Test
    fun googlePlayHelperWithoutStoreAppFailsInitialize() {
        InAppBillingHelper.onCreate(activity)
        // No store app exists in this Robolectric environment, so initialization is expected to
        // fail.
        InAppBillingHelper.Initialize(arrayOf("gem"))
        // BILLING_UNAVAILABLE, as the library answers without Google Play.
        assertEquals("""getInitializedMessage {"getSuccessKey":false,"getResponseKey":3}""", nextMessage())
        assertFalse(InAppBillingHelper.isInAppStoreGooglePlayAvailable())
    }

    @Test
    fun googlePlayHelperFetchesConsumesAndAcknowledgesWithTheStoresResults() {
        // Maps "gem" to a one-time product and "pass" to a subscription, and starts connected.
        val store = FakePlayStore(mapOf("gem" to "inapp", "pass" to "subs"), connected = true)
        // Both products are already owned, under tokens t1 and t2, so the fetch below finds
        // purchases to put into the inventory.
        store.owned += store.purchase("GPA.1", "gem", "t1", 1)
        store.owned += store.purchase("GPA.2", "pass", "t2", 1)
        InAppBillingHelper.onCreate(activity)
        // onCreate runs first so the static field holds a controller; its mBillingClient is then
        // replaced, and every later call reaches the fake store.
        val controller = InAppBillingHelper::class.java.getDeclaredField("sInAppBliing")
            .apply { isAccessible = true }.get(null)
        InAppBillingController::class.java.getDeclaredField("mBillingClient")
            .apply { isAccessible = true }.set(controller, store)

        InAppBillingHelper.FetchProduct(arrayOf("gem", "pass"))
        // Splits at the first space only, since the JSON part may itself contain spaces.
        val (method, json) = nextMessage().split(" ", limit = 2)
        assertEquals("getFetchProductMessage", method)
        val inventory = JSONObject(json).getJSONObject("getAdditionalInfoKey")
        assertEquals(2, inventory.getJSONArray("productDetails").length())
        assertEquals("t1", InAppBillingHelper.GetInventory().getPurchase("gem").purchaseToken)

        InAppBillingHelper.consumeProduct("gem", "t1")
        // The fake records each store call as a string on a queue; waiting up to 5 seconds for
        // "consume t1" shows the token passed through unchanged.
        assertEquals("consume t1", store.calls.poll(5, TimeUnit.SECONDS))
        assertEquals("""getConsumeMessageName {"getSuccessKey":true,"getResponseKey":0,"getMessageKey":"gem"}""", nextMessage())
        // A successful consume also removes gem from the helper's inventory.
        assertFalse(InAppBillingHelper.GetInventory().hasPurchase("gem"))

        // The store's answer reaches the game, a refusal included.
        store.answer = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_NOT_OWNED).build()
        // With the fake answering ITEM_NOT_OWNED, the acknowledge still goes to the store, and the
        // reply carries success false and that code, 8.
        InAppBillingHelper.acknowledgeProduct("pass", "t2")
        assertEquals("acknowledge t2", store.calls.poll(5, TimeUnit.SECONDS))
        assertEquals("""getAcknowledgeFinishedMessage {"getSuccessKey":false,"getResponseKey":8,"getMessageKey":"pass"}""", nextMessage())
    }

    @Test
    fun galaxyStoreHelperReportsNoStoreAndTheRefusedPurchase() {
        // Left without its closing brace so each expected message can finish it: a plain "}" for
        // the product requests, or ,"results":[]} for the purchase.
        val noStore = """{"errorInfo":{"errorCode":-1001,"errorString":"Galaxy Store is not installed on this device","extraString":""}"""
        val galaxy = GalaxyStoreBillingHelper.getInstance(activity)
        // The availability check is expected to return true here, while each request below still
        // gets the -1001 error back.
        assertTrue(galaxy.isGalaxyStoreAvailable())

        galaxy.getProductList(arrayOf("gem"))
        // getProductList replies under uajyg and fetchProduct under xpggx, each with the same
        // error object.
        assertEquals("uajyg $noStore}", nextMessage())
        galaxy.fetchProduct(arrayOf("gem"))
        assertEquals("xpggx $noStore}", nextMessage())
        galaxy.initiatePurchase("gem", "player-1")
        assertEquals("""OnGalaxyStorePurchaseResult $noStore,"results":[]}""", nextMessage())
    }

    @Test
    fun oneStoreHelperReportsNoStoreAndRefusesThePurchase() {
        val onestore = OnestoreBillingHelper.getInstance(activity)
        onestore.initialize(arrayOf("gem"))
        // initialize, fetchProduct and initiatePurchase each reply under their own callback name
        // with a single egbtj field: 2 for the first two, 3 for the purchase.
        assertEquals("""callbackIAPInitialized {"egbtj":2}""", nextMessage())
        assertFalse(onestore.isOneStoreAvailable())

        onestore.fetchProduct(arrayOf("gem"))
        assertEquals("""callbackInventorySetupDidEnd {"egbtj":2}""", nextMessage())
        onestore.initiatePurchase("gem", "player-1")
        assertEquals("""callbackRequestPurchase {"egbtj":3}""", nextMessage())
    }
}
