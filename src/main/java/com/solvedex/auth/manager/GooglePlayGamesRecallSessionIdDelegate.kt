package com.solvedex.auth.manager

/** The game's answer from AuthManager.getRecallSessionId (empty when there is none). */
interface GooglePlayGamesRecallSessionIdDelegate {
    fun onResult(recallSessionId: String)
}
