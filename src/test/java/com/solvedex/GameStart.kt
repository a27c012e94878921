package com.solvedex

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.gson.JsonObject
import com.solvedex.breadcrumb.BreadcrumbManager
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.constants.SolveDexConfigConstants
import com.solvedex.identifier.manager.AdvertisingDelegate
import com.solvedex.identifier.manager.IdentifierManager
import com.solvedex.push.PushManager
import com.solvedex.push.ReceivePushNotificationDelegate
import com.solvedex.standin.BackendServer
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** The game's Firebase project (google-services on a device): placeholder options, no Play services here. */
fun placeholderFirebase(context: Context) {
    if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context,
        FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("none").setProjectId("none").build())
}

/** Points the running game's gateway setting (its manifest meta-data) at the given base URL. */
fun pointGatewayAt(baseUrl: String) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        .metaData.putString(SolveDexConfigConstants.GATEWAY_BASE_URL.key, baseUrl)
}

/** The game's start before its managers: the SDK, identifiers, breadcrumbs and push. */
fun startAsTheGame(activity: Activity) {
    SolveDexSDK.initialize(activity)
    IdentifierManager.initialize(object : AdvertisingDelegate {
        override fun onAdvertisingIdReceived(advertisingId: String, isAdTrackingEnabled: Boolean) {}
    })
    BreadcrumbManager.initialize()
    placeholderFirebase(activity)
    PushManager.initialize(activity, object : ReceivePushNotificationDelegate {
        override fun onCallback(payload: String) {}
    })
}

/** Replaces the stand-in back end's data with the given data. */
fun BackendServer.replaceData(data: JsonObject) = synchronized(data()) {
    data().entrySet().toList().forEach { data().remove(it.key) }
    data.entrySet().forEach { data().add(it.key, it.value) }
}

/** What value gives within 10 s, the main looper idled meanwhile. */
fun <T : Any> await(value: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("nothing came within 10 s")
}

/** The next activity the SDK starts from this one, which must be of the given class. */
fun Activity.startedScreen(screen: Class<*>): Intent {
    val intent = await { shadowOf(this).nextStartedActivity }
    assertEquals(screen.name, intent.component?.className)
    return intent
}
