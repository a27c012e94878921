package com.solvedex.auth.manager

/** The game's answer from AuthManager.checkGPGSOnly: whether the account is linked to Play Games alone. */
interface GooglePlayGamesOnlyCheckDelegate {
    fun onResult(isLinkedGPGSOnly: Boolean)
}
