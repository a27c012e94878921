package com.solvedex.misc.achievement.delegate

/**
 * Listener for AchievementManager; called once, on the main thread.
 * onSucceeded: unlocked is true when this call unlocked the achievement.
 * onFailed: GPGSNotLoggedIn when no player is signed in, GPGSAchievementError when Play Games fails.
 */
interface AchievementIncrementDelegate {
    fun onSucceeded(unlocked: Boolean)
    fun onFailed(code: Int, message: String)
}
