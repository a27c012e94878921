/*
 * Receives a local or FCM push, converts it with PushDisplayData.parse, and then picks one of two
 * routes. If the tracked game activity is running and not paused, the JSON payload goes straight
 * to the delegate and nothing is posted. Otherwise it builds a notification that opens the app's
 * own activity and posts it together with a shared group summary. initialize must run before any
 * display call, because the delegate is only set there.
 */
package com.solvedex.push.display

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.solvedex.core.util.DeviceUtils
import com.solvedex.core.util.Logger
import com.solvedex.push.ReceivePushNotificationDelegate
import com.solvedex.push.constant.PushChannelConstant
import com.solvedex.push.constant.PushResourceConstant
import com.solvedex.push.local.LocalPushData
import com.melletia.plugin.base.CurrentActivity
import com.google.firebase.messaging.RemoteMessage

internal object PushDisplayManager {

    private object Constant {
        const val NOTIFICATION_INTENT_ACTION_NAME_SUFFIX = ".push.OPEN_ACTIVITY"
        const val INTENT_EXTRA_KEY_FOR_DATA = "ovensdk_notification_data"
        const val NOTIFICATION_GROUP_KEY = "melletia_notification_group_key"
        const val DEFAULT = "default"
    }

    /**
     * If a display call comes before initialize, reading this throws inside the try below; the
     * error is logged and the push is lost.
     */
    private lateinit var receivePushNotificationDelegate: ReceivePushNotificationDelegate

    fun initialize(callBack: ReceivePushNotificationDelegate) {
        receivePushNotificationDelegate = callBack
        CurrentActivity.get() // starts tracking the game's activity, so a later pause is seen
    }

    fun displayNotification(notificationData: LocalPushData, context: Context) {
        val pushDisplayData = PushDisplayData.parse(notificationData)
        displayNotification(pushDisplayData, context = context)
    }

    fun displayNotification(remoteMessage: RemoteMessage, context: Context) {
        val pushDisplayData = PushDisplayData.parse(remoteMessage) ?: return

        displayNotification(pushDisplayData, context = context)
    }

    /**
     * Returns true only when a notification was posted; foreground delivery, empty text and
     * failures all return false, and the public callers ignore the result.
     */
    private fun displayNotification(pushDisplayData: PushDisplayData, context: Context): Boolean {
        try {
            // A push reaches the delegate only while the activity is both running and not paused;
            // when it is not running at all, or is paused, the code falls through to the system
            // notification.
            if (CurrentActivity.isRunning()) {
                if (!CurrentActivity.isPaused()) {
                    receivePushNotificationDelegate.onCallback(pushDisplayData.dataPayload)
                    return false
                }
            }
            // In the background a push with no body text is neither shown nor passed to the
            // delegate, even if it carries data.
            if (pushDisplayData.text.isEmpty()) {
                return false
            }

            // The action is the package name plus a fixed suffix, and setPackage limits resolution
            // to this app's own activities.
            val intent = Intent("${context.packageName}${Constant.NOTIFICATION_INTENT_ACTION_NAME_SUFFIX}").apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                setPackage(context.packageName)
                if (pushDisplayData.dataPayload.isNotEmpty()) {
                    putExtra(Constant.INTENT_EXTRA_KEY_FOR_DATA, pushDisplayData.dataPayload)
                }
            }

            // Android 12 (API 31) and later require an explicit mutability flag.
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent that has the same request
            // code.
            val pendingFlags = if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT
            }

            // Using notificationId as the request code keeps the pending intents of pushes with
            // different ids apart.
            val pendingIntent = PendingIntent.getActivity(
                context, pushDisplayData.notificationId, intent, pendingFlags
            )

            val resSoundId =
                context.resources.getIdentifier(PushResourceConstant.CUSTOM_SOUND.value, "raw", context.packageName)
            // getIdentifier returns 0 when the raw resource is absent, so the custom sound needs
            // both the flag and the bundled file.
            val useCustomSound = pushDisplayData.useCustomSound && resSoundId != 0

            val sound = if (useCustomSound) {
                Uri.parse("android.resource://" + context.packageName + "/" + resSoundId)
            } else {
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            }
            // On Android 8 and later the channel's settings decide the sound, so the channel is
            // chosen to match the sound URI.
            val channel = if (useCustomSound) {
                PushChannelConstant.CUSTOM_SOUND
            } else {
                PushChannelConstant.DEFAULT
            }

            val title = pushDisplayData.title.ifEmpty {
                DeviceUtils.getApplicationName(context)
            }

            // The summary reuses the latest push's pendingIntent and is posted under one fixed id,
            // so each new push replaces it rather than adding another.
            val groupSummaryBuilder = NotificationCompat.Builder(context, channel.id).also { builder ->
                builder
                    .setGroup(Constant.NOTIFICATION_GROUP_KEY)
                    .setGroupSummary(true)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
            }
            val normalNotificationBuilder =
                NotificationCompat.Builder(context, channel.id)
                    .setContentTitle(title)
                    .setContentText(pushDisplayData.text)
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setGroup(Constant.NOTIFICATION_GROUP_KEY)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)

            val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val appIconId = appInfo.icon

            val smallIconId = DeviceUtils.getResourceId(context, PushResourceConstant.SMALL_ICON.value)

            // A resource id of 0 means no custom small icon exists, and the app's launcher icon is
            // used instead.
            if (smallIconId != 0) {
                groupSummaryBuilder.setSmallIcon(smallIconId)
                normalNotificationBuilder.setSmallIcon(smallIconId)
            } else {
                groupSummaryBuilder.setSmallIcon(appIconId)
                normalNotificationBuilder.setSmallIcon(appIconId)
            }

            normalNotificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(pushDisplayData.text))

            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).also { nm ->
                nm.notify(pushDisplayData.notificationId, normalNotificationBuilder.build())
                // Posting the individual notification first means the group already has a child
                // when the summary is posted.
                nm.notify(Constant.NOTIFICATION_GROUP_KEY.hashCode(), groupSummaryBuilder.build())
            }
            return true
        } catch (e: Exception) {
            // Covers a missing package in getApplicationInfo and an uninitialized delegate, among
            // other errors; the push is dropped after logging.
            Logger.e("fail to create notification: $e")
            return false
        }
    }
}
