/*
 * Tests PushManager on a Robolectric activity. Before each test, setUp initializes the SDK with
 * placeholder Firebase and saves PushManager's private static instance through reflection. It then
 * clears that instance so initialize builds this test's manager with persistPushSettings, and
 * tearDown puts the saved one back. The tests cover notification channels and the token, and
 * remote messages shown as notifications while the game is paused but passed to the game while it
 * is resumed. They also cover ad push consent that is kept only with persistPushSettings, and
 * local pushes being scheduled, saved, cancelled, restored, fired and cancelled again.
 */
package com.solvedex.push

import com.solvedex.placeholderFirebase
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import com.google.firebase.messaging.RemoteMessage
import com.solvedex.core.SolveDexSDK
import com.solvedex.push.fcm.SolveDexFirebaseMessagingService
import com.solvedex.push.local.LocalPushReceiver
import com.unity3d.player.UnityPlayer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushManagerTest {
    /**
     * The controller is kept so tests can pause and resume the game's activity.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()
    private val payloads = mutableListOf<String>()
    private val notificationManager get() = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() {
        SolveDexSDK.initialize(activity)
        // No Play services here, so the token request fails.
        placeholderFirebase(activity)
        UnityPlayer.currentActivity = activity
        // Robolectric keeps the singleton across tests: each test builds its own, on its own app, and
        // puts back the JVM's (which the SDK's singles, the terms repository among them, hold).
        jvmInstance = jvmInstance ?: instanceField.get(null)
        instanceField.set(null, null)
        PushManager.initialize(activity, object : ReceivePushNotificationDelegate {
            override fun onCallback(payload: String) { payloads += payload }
        }, persistPushSettings = true)
    }

    @After
    fun tearDown() = instanceField.set(null, jvmInstance)

    private val instanceField = PushManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
    private var jvmInstance: Any? = null

    @Test
    fun initializeCreatesChannelsAndTokenStaysNullWhenTheRequestFails() {
        // Running the main looper's pending work lets initialize finish before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly these three channel ids exist; any extra or missing channel fails the set
        // comparison.
        assertEquals(setOf("Default", "Custom", "Download"), notificationManager.notificationChannels.map { it.id }.toSet())
        assertNull(PushManager.getInstance().getPushToken())
        assertTrue(PushManager.getInstance().isRemoteNotificationEnabled(activity))
    }

    @Test
    fun remoteMessageIsANotificationThatOpensTheGameElseInForegroundGoesToTheGame() {
        val service = Robolectric.setupService(SolveDexFirebaseMessagingService::class.java)
        val message = RemoteMessage.Builder("game@fcm").addData("title", "Hi").addData("body", "Come back").addData("gift", "gem").build()

        // Paused before any push came: initialize already tracks the game's activity.
        controller.pause()
        // While paused, the message becomes notification 0, and no payload reaches the delegate.
        service.onMessageReceived(message)
        assertTrue(payloads.isEmpty())
        val notification = shadowOf(notificationManager).getNotification(0)
        assertEquals("Come back", shadowOf(notification).contentText)
        val tap = shadowOf(notification.contentIntent).savedIntent
        // The notification's tap intent resolves to the game's activity, not to the test's
        // ComponentActivity.
        assertEquals("com.example.game.GameActivity", activity.packageManager.queryIntentActivities(tap, 0).single().activityInfo.name)

        controller.resume()
        // While resumed, the same message goes to the delegate as a payload.
        service.onMessageReceived(message)
        // The payload is the same string that the earlier notification's tap intent carries as an
        // extra.
        assertEquals(payloads.single(), tap.getStringExtra("ovensdk_notification_data"))
        val payload = JSONObject(payloads.single())
        assertEquals("Come back", payload.getString("data_body"))
        // The message's extra data keys are nested as a JSON string under "data".
        assertEquals("gem", JSONObject(payload.getString("data")).getString("gift"))
    }

    @Test
    fun pushConsentIsKeptOnlyWhenPersistPushSettingsIsSet() {
        val push = PushManager.getInstance()
        push.saveAgreementAdDayPush(isAgreement = true, fromTerms = true)
        push.saveAgreementAdNightPush(isAgreement = false, fromTerms = true)
        assertTrue(push.isAgreementAdDayPush())
        assertFalse(push.isAgreementAdNightPush())
        // Saving agreements sets the flag to send them with a request, and reset clears it.
        assertTrue(push.shouldSendAgreementOnRequestParameter())
        push.resetSendAgreementOnRequestParameter()
        assertFalse(push.shouldSendAgreementOnRequestParameter())

        // A new manager with persistPushSettings reads back the stored day consent. One built
        // without it reports false.
        assertTrue(PushManager(activity, persistPushSettings = true).isAgreementAdDayPush())
        assertFalse(PushManager(activity).isAgreementAdDayPush())
    }

    @Test
    fun localPushIsScheduledSavedRestoredAndShownWhenTheAlarmFires() {
        val push = PushManager.getInstance()
        // Id 7 is due in one minute and carries data; id 8 is due in two minutes and has none.
        push.scheduleLocalPush(7, System.currentTimeMillis() + 60_000, "Lives", "Full again", false, "{\"level\":3}")
        push.scheduleLocalPush(8, System.currentTimeMillis() + 120_000, "Chest", "Ready", false, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(push.containsLocalPush(7))
        assertEquals(7, JSONArray(push.getNotifications()).getJSONObject(0).getInt("notificationId"))
        // Scheduled again, an id keeps one entry, with its new text.
        push.scheduleLocalPush(7, System.currentTimeMillis() + 60_000, "Lives", "All five back", false, "{\"level\":3}")
        val list = JSONArray(push.getNotifications()).let { array -> (0 until array.length()).map { array.getJSONObject(it) } }
        assertEquals("All five back", list.single { it.getInt("notificationId") == 7 }.getString("body"))

        push.saveNotifications()
        // After the save, cancelling everything empties the list, and restore brings id 7 back.
        push.cancelAllLocalPush()
        assertFalse(push.containsLocalPush(7))
        push.restoreNotifications()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(push.containsLocalPush(7))

        val alarm = shadowOf(activity.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        // Handing the alarm's saved intent to the receiver stands in for the alarm firing. The
        // delivered data shows it was id 7's alarm.
        LocalPushReceiver().onReceive(activity, shadowOf(alarm.operation).savedIntent)
        assertEquals("{\"level\":3}", JSONObject(payloads.single()).getString("data"))
        // Shown, it leaves the list and the other stays, also after a save and a restart (same storage).
        assertFalse(push.containsLocalPush(7))
        push.saveNotifications()
        // A second setUp builds a new manager, while jvmInstance still holds the JVM's instance
        // for tearDown.
        setUp()
        val restarted = PushManager.getInstance()
        restarted.restoreNotifications()
        assertFalse(restarted.containsLocalPush(7))
        assertTrue(restarted.containsLocalPush(8))

        restarted.cancelLocalPush(8)
        assertFalse(restarted.containsLocalPush(8))
    }
}
