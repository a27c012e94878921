package com.solvedex.auth.manager

/** The game's answer from AuthManager.loginGooglePlayGames / manuallyLoginGooglePlayGames. */
interface GooglePlayGamesLoginDelegate {
    fun onSucceeded(serverSideAccessToken: String, recallSessionId: String)
    fun onFailed(code: Int, message: String)
    fun onCancel()
}
