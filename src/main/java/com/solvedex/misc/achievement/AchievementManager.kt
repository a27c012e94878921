/*
 * Bridges Google Play Games achievements to callback-style delegates. Every public operation first
 * waits for the sign-in check in whenSignInChecked. If no player is signed in it fails at once
 * with GPGSNotLoggedIn; otherwise it issues one achievements-client task. A failed task is
 * reported as GPGSAchievementError with the exception message, or "Unknown error" when there is
 * none. Results arrive from task listeners, so the delegate is called asynchronously, and no state
 * is kept between calls.
 */
package com.solvedex.misc.achievement

import android.app.Activity
import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.misc.achievement.delegate.AchievementIncrementDelegate
import com.solvedex.misc.achievement.delegate.AchievementRevealDelegate
import com.solvedex.misc.achievement.delegate.AchievementSetStepsDelegate
import com.solvedex.misc.achievement.delegate.AchievementUnlockDelegate
import com.solvedex.misc.achievement.delegate.GetAchievementsDelegate
import com.solvedex.misc.achievement.delegate.ShowAchievementDelegate
import com.solvedex.misc.achievement.domain.Achievement
import com.solvedex.misc.achievement.domain.AchievementsWrapper
import com.google.android.gms.games.PlayGames
import com.google.gson.GsonBuilder

object AchievementManager: SolveDexKoinComponent {
    /**
     * An empty entry point, so no setup is needed before the other calls.
     */
    @Synchronized
    @JvmStatic
    fun initialize() {
        //do nothing.
    }

    /** Calls [block] with whether a player is signed in, once the sign-in task has completed. */
    private fun whenSignInChecked(activity: Activity, block: (Boolean) -> Unit) {
        // The && short-circuits, so task.result is read only from a successful task; reading the
        // result of a failed Task throws.
        PlayGames.getGamesSignInClient(activity).isAuthenticated.addOnCompleteListener { task ->
            block(task.isSuccessful && task.result?.isAuthenticated == true)
        }
    }

    /**
     * 업적 전체 목록을 가져옵니다.
     * [delegate] 비동기 요청에 대한 리스너
     */
    @JvmStatic
    fun getAchievements(activity: Activity, delegate: GetAchievementsDelegate) {
        // Waits for the sign-in task; a failed task, a null result or false is treated as not
        // signed in.
        whenSignInChecked(activity) { isSignedIn ->
        if (isSignedIn) {
            // Passing true forces a reload from the server instead of using cached data.
            PlayGames.getAchievementsClient(activity).load(true)
                .addOnSuccessListener { annotatedData ->
                    val buffer = annotatedData.get()
                    // A null buffer is reported as an achievement error, not as an empty list.
                    if (buffer == null) {
                        delegate.onFailed(SolveDexResponseCode.GPGSAchievementError.code, "Failed to load achievements")
                    } else {
                        val achievements = mutableListOf<Achievement>()
                        // Each entry is copied into a plain Achievement, because the buffer's
                        // entries cannot be used after the buffer is released.
                        for (i in 0 until buffer.count) {
                            val achievement = buffer.get(i)
                            // Step counts are kept only for incremental achievements. For example,
                            // an incremental one at 3 of 10 gives currentStep 3 and totalSteps 10,
                            // while any other type gives 0 and 0.
                            val curSteps = if (achievement.type == com.google.android.gms.games.achievement.Achievement.TYPE_INCREMENTAL) achievement.currentSteps else 0
                            val totalSteps = if (achievement.type == com.google.android.gms.games.achievement.Achievement.TYPE_INCREMENTAL) achievement.totalSteps else 0
                            achievements.add(
                                Achievement(
                                    id = achievement.achievementId,
                                    name = achievement.name,
                                    description = achievement.description,
                                    state = achievement.state,
                                    type = achievement.type,
                                    currentStep = curSteps,
                                    totalSteps = totalSteps,
                                    xpValue = achievement.xpValue
                                )
                            )
                        }

                        // Released after all entries are copied and before the callback, since the
                        // delegate receives only the JSON built from the copies.
                        buffer.release()

                        AchievementsWrapper(
                            list = achievements
                        ).let {
                            // The delegate gets a JSON string built by a fresh default Gson, so
                            // its keys follow the field names of the wrapper and of Achievement.
                            delegate.onSucceeded(GsonBuilder().create().toJson(it))
                        }
                    }
                }
                .addOnFailureListener {
                    delegate.onFailed(SolveDexResponseCode.GPGSAchievementError.code, it.message ?: "Unknown error")
                }
        } else {
            // Not signed in fails with GPGSNotLoggedIn, and no Play Games request is made.
            delegate.onFailed(SolveDexResponseCode.GPGSNotLoggedIn.code, "Not logged in to Google Play Games Service")
        }
        }
    }

    @JvmStatic
    fun unlock(activity: Activity, achievementId: String, delegate: AchievementUnlockDelegate) {
        // Unlocking yields no value, so onSucceeded takes no arguments.
        whenSignInChecked(activity) { isSignedIn ->
        if (isSignedIn) {
            PlayGames.getAchievementsClient(activity).unlockImmediate(achievementId)
                .addOnSuccessListener {
                    delegate.onSucceeded()
                }
                .addOnFailureListener {
                    delegate.onFailed(SolveDexResponseCode.GPGSAchievementError.code, it.message ?: "Unknown error")
                }
        } else {
            delegate.onFailed(SolveDexResponseCode.GPGSNotLoggedIn.code, "Not logged in to Google Play Games Service")
        }
        }
    }

    @JvmStatic
    fun increment(activity: Activity, achievementId: String, steps: Int, delegate: AchievementIncrementDelegate) {
        whenSignInChecked(activity) { isSignedIn ->
        if (isSignedIn) {
            PlayGames.getAchievementsClient(activity).incrementImmediate(achievementId, steps)
                .addOnSuccessListener {
                    // it is the task's Boolean, which Play Games sets to true when the achievement
                    // is now unlocked.
                    delegate.onSucceeded(it)
                }
                .addOnFailureListener {
                    delegate.onFailed(SolveDexResponseCode.GPGSAchievementError.code, it.message ?: "Unknown error")
                }
        } else {
            delegate.onFailed(SolveDexResponseCode.GPGSNotLoggedIn.code, "Not logged in to Google Play Games Service")
        }
        }
    }

    @JvmStatic
    fun setSteps(activity: Activity, achievementId: String, steps: Int, delegate: AchievementSetStepsDelegate) {
        whenSignInChecked(activity) { isSignedIn ->
        if (isSignedIn) {
            // Sets the step count rather than adding to it; the success value passed on is the
            // same unlock Boolean as in increment.
            PlayGames.getAchievementsClient(activity).setStepsImmediate(achievementId, steps)
                .addOnSuccessListener {
                    delegate.onSucceeded(it)
                }
                .addOnFailureListener {
                    delegate.onFailed(SolveDexResponseCode.GPGSAchievementError.code, it.message ?: "Unknown error")
                }
        } else {
            delegate.onFailed(SolveDexResponseCode.GPGSNotLoggedIn.code, "Not logged in to Google Play Games Service")
        }
        }
    }

    @JvmStatic
    fun reveal(activity: Activity, achievementId: String, delegate: AchievementRevealDelegate) {
        whenSignInChecked(activity) { isSignedIn ->
        if (isSignedIn) {
            // Makes a hidden achievement visible; success carries no payload.
            PlayGames.getAchievementsClient(activity).revealImmediate(achievementId)
                .addOnSuccessListener {
                    delegate.onSucceeded()
                }
                .addOnFailureListener {
                    delegate.onFailed(SolveDexResponseCode.GPGSAchievementError.code, it.message ?: "Unknown error")
                }
        } else {
            delegate.onFailed(SolveDexResponseCode.GPGSNotLoggedIn.code, "Not logged in to Google Play Games Service")
        }
        }
    }

    @JvmStatic
    fun showAchievements(activity: Activity, delegate: ShowAchievementDelegate){
        whenSignInChecked(activity) { isSignedIn ->
        if (isSignedIn) {
            // Requests the intent for the built-in achievements screen; if this fails, the screen
            // is never opened.
            PlayGames.getAchievementsClient(activity).achievementsIntent
                .addOnSuccessListener { intent ->
                    activity.startActivityForResult(intent, 1001)
                    delegate.onSucceeded()
                }
                .addOnFailureListener {
                    delegate.onFailed(SolveDexResponseCode.GPGSAchievementError.code, it.message ?: "Unknown error")
                }
        } else {
            delegate.onFailed(SolveDexResponseCode.GPGSNotLoggedIn.code, "Not logged in to Google Play Games Service")
        }
        }
    }
}
