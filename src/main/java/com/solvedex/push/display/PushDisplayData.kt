/*
 * Turns a locally scheduled push or an FCM message into the id, title, text and sound flag for one
 * notification. It also packs everything into a JSON payload string. Both parse paths fill the
 * same PushDataPayload shape with id, title, body and data, so a reader of dataPayload sees one
 * format whatever the source. A null title or body becomes an empty string.
 */
package com.solvedex.push.display

import com.solvedex.push.constant.FCMDataMessageKey
import com.solvedex.push.local.LocalPushData
import com.solvedex.push.util.PushDataPayload
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal data class PushDisplayData(
    val notificationId: Int,
    val title: String,
    val text: String,
    val useCustomSound: Boolean,
    val dataPayload: String,
) {
    companion object {
        /**
         * Divisor that folds the Long sent time into an Int id; the remainder stays below
         * Int.MAX_VALUE, so toInt cannot overflow for non-negative times. For example, a sent time
         * of 1000000010 gives 3.
         */
        private const val mod = 1000000007
        private val gson: Gson = GsonBuilder().create()

        /**
         * Local data is already a string and goes into the payload unchanged, whereas the remote
         * path serializes its leftover map to JSON first.
         */
        fun parse(localPushData: LocalPushData): PushDisplayData {
            return PushDisplayData(
                notificationId = localPushData.notificationId,
                title = localPushData.title ?: "",
                text = localPushData.body ?: "",
                useCustomSound = localPushData.useCustomSound,
                dataPayload = gson.toJson(
                    PushDataPayload(
                        notification_id = localPushData.notificationId,
                        data_title = localPushData.title ?: "",
                        data_body = localPushData.body ?: "",
                        data = localPushData.data ?: "",
                    )
                )
            )
        }

        /**
         * When a notification block is present, title and body come only from it and the matching
         * data keys are ignored. Null is returned only when title, body and leftover data are all
         * empty, and the caller then drops the message.
         */
        fun parse(remoteMessage: RemoteMessage) : PushDisplayData? {
            val remoteNotificationData = remoteMessage.notification
            val dataNotificationData = remoteMessage.data

            val title = if (remoteNotificationData != null) {
                remoteNotificationData.title
            } else {
                dataNotificationData[FCMDataMessageKey.TITLE.key]
            }
            val body = if (remoteNotificationData != null) {
                remoteNotificationData.body
            } else {
                dataNotificationData[FCMDataMessageKey.BODY.key]
            }

            // The notification id is derived from the message's sent time
            val notificationId = (remoteMessage.sentTime % mod).toInt()

            // Only the text "true", in any letter case, turns the sound on; a missing key or any
            // other value ends up false.
            val useCustomSound = dataNotificationData[FCMDataMessageKey.USE_CUSTOM_SOUND.key]?.toBoolean()

            val data = dataNotificationData.toMutableMap().also {
                it.remove(FCMDataMessageKey.TITLE.key)
                it.remove(FCMDataMessageKey.BODY.key)
                it.remove(FCMDataMessageKey.USE_CUSTOM_SOUND.key)
            }

            if (title.isNullOrEmpty() && body.isNullOrEmpty() && data.isEmpty()){
                return null
            }

            val payload = gson.toJson(
                PushDataPayload(
                    notification_id = notificationId,
                    data_title = title ?: "",
                    data_body = body ?: "",
                    data = gson.toJson(data)
                )
            )

            return PushDisplayData(
                notificationId = notificationId,
                title = title ?: "",
                text = body ?: "",
                useCustomSound = useCustomSound ?: false,
                dataPayload = payload
            )
        }
    }
}
