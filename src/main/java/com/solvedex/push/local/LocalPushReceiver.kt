/*
 * Handles the alarm broadcast set by LocalPushManager: it parses the LocalPushData JSON extra,
 * shows it with PushDisplayManager and then reports the id to PushManager.onLocalPushShown. A
 * missing extra or context does nothing, and parse errors are only logged.
 */
package com.solvedex.push.local

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.solvedex.core.util.Logger
import com.solvedex.push.PushManager
import com.solvedex.push.constant.LocalPushIntentConstant
import com.solvedex.push.display.PushDisplayManager

internal class LocalPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        (intent.getStringExtra(LocalPushIntentConstant.JSON_OBJECT.key))?.let { json ->
            context?.let { ctx ->
                try {
                    LocalPushData.gson.fromJson(json, LocalPushData::class.java).let { pushData ->
                        PushDisplayManager.displayNotification(pushData, ctx)

                        val notificationId = intent.getIntExtra(LocalPushIntentConstant.NOTIFICATION_ID.key, 0)
                        // 0 is also the default for a missing extra, so a push with id 0 is shown
                        // but never reported.
                        if (notificationId != 0) {
                            PushManager.onLocalPushShown(ctx, notificationId)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(e.localizedMessage)
                }
            }
        }
    }
}
