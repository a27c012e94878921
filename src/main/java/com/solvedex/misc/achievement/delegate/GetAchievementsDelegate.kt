package com.solvedex.misc.achievement.delegate

/**
 * Listener for AchievementManager; called once, on the main thread.
 * onSucceeded: the achievement list as JSON, {"list":[...]}.
 * onFailed: GPGSNotLoggedIn when no player is signed in, GPGSAchievementError when Play Games fails.
 */
interface GetAchievementsDelegate {
    fun onSucceeded(json: String)
    fun onFailed(code: Int, message: String)
}
