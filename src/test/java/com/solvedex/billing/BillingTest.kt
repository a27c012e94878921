/*
 * Checks the Billing facade with the Play, ONE store and Galaxy store on a machine with no store
 * apps, and the Play client over a FakePlayStore put in place by reflection. Recorder turns every
 * listener callback into one text line in a blocking queue. next() takes the lines in arrival
 * order, so each assertion also checks the order of callbacks. Each test builds its own activity
 * and initializes the SDK before calling Billing.
 */
package com.solvedex.billing

import android.os.Looper
import androidx.activity.ComponentActivity
import com.android.billingclient.api.*
import com.solvedex.core.SolveDexSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Records what the game's delegates receive, one line each; next() waits for the next line. */
class Recorder : IBillingListener, IBillingFetchPurchasesListener, IBillingGetStoreCountryCodeListener {
    /**
     * A blocking queue, so callbacks from any thread can add lines while the test thread polls.
     */
    private val lines = LinkedBlockingQueue<String>()

    /**
     * Polls 10 ms at a time for up to 20 s, idling the main looper between polls so callbacks
     * posted to it are delivered; fails if no line comes.
     */
    fun next(): String {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            lines.poll(10, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no callback")
    }

    /**
     * Lists each product as id:type, for example "init ok [gem:Consumable, vip:NonConsumable]".
     */
    override fun OnInitializeSucceeded(products: List<IProduct>) { lines += "init ok ${products.map { "${it.productId}:${it.productType}" }}" }
    override fun OnInitializeFailed(responseCode: Int, message: String) { lines += "init failed $responseCode $message" }
    override fun OnFetchProductsSucceeded(products: List<IProduct>) { lines += "fetch ok ${products.map { it.productId }}" }
    override fun OnFetchProductsFailed(responseCode: Int, message: String) { lines += "fetch failed $responseCode $message" }
    override fun OnPurchaseSucceeded(purchase: IPurchase) { lines += "purchase ok ${purchase.productIds} ${purchase.transactionId}" }
    override fun OnPurchaseFailed(productId: String, responseCode: Int, message: String) { lines += "purchase failed $productId $responseCode" }
    override fun OnFetchPurchasesSucceeded() { lines += "restore ok" }
    override fun OnFetchPurchasesFailed(responseCode: Int, message: String) { lines += "restore failed $responseCode $message" }
    override fun OnGetStoreCountryCodeSucceeded(storeCountryCode: String) { lines += "country $storeCountryCode" }
    override fun OnGetStoreCountryCodeFailed(responseCode: Int, message: String) { lines += "country failed $responseCode" }
}

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val products = listOf(
        ProductConfiguration("gem", ProductType.Consumable),
        ProductConfiguration("vip", ProductType.NonConsumable)
    )
    private val game = Recorder()

    @Before
    fun setUp() {
        SolveDexSDK.initialize(activity)
    }

    @Test
    fun unknownStoreFailsInitialize() {
        // "appstore" is not a store type Billing knows, so initialize fails with -1 and "StoreType
        // is Invalid".
        Billing.initialize(activity, "appstore", products, game)
        assertEquals("init failed -1 StoreType is Invalid", game.next())
    }

    @Test
    fun playStoreWithoutStoreAppFailsEachCall() {
        // The library answers BILLING_UNAVAILABLE ("Billing service unavailable on device"): the
        // client stays not ready.
        Billing.initialize(activity, "playstore", products, game)
        assertEquals("init failed 0 fetchProducts: BillingClient is not ready", game.next())
        assertFalse(Billing.isAvailable())

        // After the failed initialize, every call fails, each with its own error code.
        Billing.startPurchase(activity, "gem", "", "player-1")
        assertEquals("purchase failed gem ${BillingPurchaseError.Unavailable.code}", game.next())
        assertFalse(Billing.finishPurchase("GPA.1"))
        Billing.clearAndFetchPurchases(game)
        assertEquals("restore failed -1 fetchPurchases: BillingClient is not ready", game.next())
        Billing.getStoreCountryCode(game)
        assertEquals("country failed ${BillingGetStoreCountryCodeError.Unavailable.code}", game.next())
    }

    @Test
    fun oneStoreWithoutStoreFailsEachCall() {
        Billing.initialize(activity, "onestore", products, game)
        assertEquals("init failed ${BillingInitializeError.ServiceUnavailable.code} getStoreInfo: BillingClient is not ready", game.next())
        assertFalse(Billing.isAvailable())

        Billing.startPurchase(activity, "gem", "", "player-1")
        assertEquals("purchase failed gem ${BillingPurchaseError.Unavailable.code}", game.next())
        assertFalse(Billing.finishPurchase("ONE-1"))
        Billing.clearAndFetchPurchases(game)
        assertEquals("restore failed 2 fetchPurchases: BillingClient is not ready", game.next())
        Billing.getStoreCountryCode(game)
        assertEquals("country failed ${BillingGetStoreCountryCodeError.CannotUseOnThisStore.code}", game.next())
        // With no store reached, the store code is an empty string.
        assertEquals("", Billing.getStoreCode())
    }

    @Test
    fun galaxyStoreWithoutStoreFailsEachCallAndReportsRestoreToItsListener() {
        val noStore = "Galaxy Store is not installed on this device"
        Billing.initialize(activity, "galaxystore", products, game)
        // Set after initialize; the initialize failure still arrives on the listener.
        Billing.setGalaxyStoreOperationMode(1)
        assertEquals("init failed ${BillingInitializeError.Unavailable.code} $noStore", game.next())

        Billing.startPurchase(activity, "gem", "", "player-1")
        assertEquals("purchase failed gem ${BillingPurchaseError.ProductUnavailable.code}", game.next())
        assertFalse(Billing.finishPurchase("GS-1"))
        // A failed restore reaches the fetch-purchases listener, not the billing listener.
        Billing.clearAndFetchPurchases(game)
        assertEquals("restore failed ${BillingFetchError.Unavailable.code} $noStore", game.next())
        Billing.getStoreCountryCode(game)
        assertEquals("country failed ${BillingGetStoreCountryCodeError.CannotUseOnThisStore.code}", game.next())
    }

    /**
     * The Play client over a BillingClient of the test's own: the store paths that the machine
     * cannot reach without Google Play.
     */
    @Test
    fun playStoreClientFetchesBuysFinishesAndRestores() {
        // The store is stored into the client's private _googlePlayBillingClient field, so the
        // client's store calls go to it and are recorded in its calls queue.
        val store = FakePlayStore()
        val client = com.solvedex.billing.googleplay.GooglePlayBillingClient(activity.applicationContext)
        com.solvedex.billing.googleplay.GooglePlayBillingClient::class.java
            .getDeclaredField("_googlePlayBillingClient").apply { isAccessible = true }.set(client, store)

        client.initialize(activity, game, products)
        assertEquals("init ok [gem:Consumable, vip:NonConsumable]", game.next())

        assertTrue(client.startPurchase(activity, "gem", "", "player-1"))
        // The updates are fed in as the library's listener would get them: a last argument of 1
        // gives a success, and 4 gives PurchasePendingState.
        client.onPurchasesUpdated(billingOk, listOf(store.purchase("GPA.1", "gem", "t1", 1)))
        assertEquals("purchase ok [gem] GPA.1", game.next())
        client.onPurchasesUpdated(billingOk, listOf(store.purchase("GPA.2", "gem", "t2", 4)))
        assertEquals("purchase failed gem ${BillingPurchaseError.PurchasePendingState.code}", game.next())
        // A cancel with no purchases is reported for "gem", the product being bought.
        client.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build(), null)
        assertEquals("purchase failed gem ${BillingPurchaseError.UserCancelled.code}", game.next())

        // Finishing the consumable consumes its token, t1; poll waits up to 5 s for the store to
        // record the call.
        assertTrue(client.finishPurchase("GPA.1"))
        assertEquals("consume t1", store.calls.poll(5, TimeUnit.SECONDS))

        // Owned and not yet acknowledged: restoring reports it again, and finishing acknowledges it.
        store.owned += store.purchase("GPA.3", "vip", "t3", 1)
        client.clearAndFetchPurchases(game)
        assertEquals("purchase ok [vip] GPA.3", game.next())
        assertEquals("restore ok", game.next())
        assertTrue(client.finishPurchase("GPA.3"))
        assertEquals("acknowledge t3", store.calls.poll(5, TimeUnit.SECONDS))
    }
}
