/*
 * Receives each FCM message, hands it with the application context to PushDisplayManager to show a
 * notification, then lets the base service run its own handling.
 */
package com.solvedex.push.fcm

import com.solvedex.push.display.PushDisplayManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

internal class SolveDexFirebaseMessagingService: FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        handleMessage(message)
        super.onMessageReceived(message)
    }

    private fun handleMessage(remoteMessage: RemoteMessage) {
        PushDisplayManager.displayNotification(remoteMessage, applicationContext)
    }
}
