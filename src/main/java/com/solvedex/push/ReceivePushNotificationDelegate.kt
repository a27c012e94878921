package com.solvedex.push

/**
 * The game's listener for a push that arrives while the game is in the foreground: it gets the
 * payload JSON (PushDataPayload) instead of a system notification.
 */
interface ReceivePushNotificationDelegate {
    fun onCallback(payload: String)
}
