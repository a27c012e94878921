package com.solvedex.misc.achievement.delegate

/**
 * Listener for AchievementManager; called once, on the main thread.
 * onFailed: GPGSNotLoggedIn when no player is signed in, GPGSAchievementError when Play Games fails.
 */
interface ShowAchievementDelegate {
    fun onSucceeded()
    fun onFailed(code: Int, message: String)
}
