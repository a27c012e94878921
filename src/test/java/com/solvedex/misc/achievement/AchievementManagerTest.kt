/*
 * Checks AchievementManager against PlayGames state that the tests set: a signed-in player id and
 * a map of achievements by id. Each delegate call appends one string to answers, so a test
 * compares the whole list after the main looper has run the queued work. signIn fills that state
 * and signOut clears it after every test, because it lives on PlayGames and not on the test
 * instance.
 */
package com.solvedex.misc.achievement

import android.os.Looper
import androidx.activity.ComponentActivity
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.achievement.Achievement as GamesAchievement
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.misc.achievement.delegate.AchievementIncrementDelegate
import com.solvedex.misc.achievement.delegate.GetAchievementsDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AchievementManagerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val answers = mutableListOf<String>()

    /**
     * Success adds the JSON itself, so a test can parse it; failure adds only the code.
     */
    private val listDelegate = object : GetAchievementsDelegate {
        override fun onSucceeded(json: String) { answers += json }
        override fun onFailed(code: Int, message: String) { answers += "failed $code" }
    }
    private val incrementDelegate = object : AchievementIncrementDelegate {
        override fun onSucceeded(unlocked: Boolean) { answers += "unlocked $unlocked" }
        override fun onFailed(code: Int, message: String) { answers += "failed $code" }
    }

    private fun signIn() {
        // The SDK is initialized before the player and achievements are set.
        SolveDexSDK.initialize(activity)
        PlayGames.signedInPlayerId = "player-1"
        PlayGames.achievements["first"] = GamesAchievement("first", "First", "Play once",
            GamesAchievement.TYPE_STANDARD, GamesAchievement.STATE_UNLOCKED, 0, 50)
        // ten is incremental, with 10 total steps and 100 XP, as the list test reads back.
        PlayGames.achievements["ten"] = GamesAchievement("ten", "Ten", "Play ten times",
            GamesAchievement.TYPE_INCREMENTAL, GamesAchievement.STATE_REVEALED, 10, 100)
    }

    @After
    fun signOut() {
        PlayGames.signedInPlayerId = null
        PlayGames.achievements.clear()
    }

    @Test
    fun getAchievementsSendsTheListAsJson() {
        signIn()
        AchievementManager.getAchievements(activity, listDelegate)
        shadowOf(Looper.getMainLooper()).idle()

        // single fails unless exactly one answer arrived; the achievements sit under the list key.
        val list = Gson().fromJson(answers.single(), JsonObject::class.java).getAsJsonArray("list")
        assertEquals(2, list.size())
        // ten is expected second, after first, in the order the two were put in.
        val ten = list[1].asJsonObject
        assertEquals("ten", ten["id"].asString)
        assertEquals("Play ten times", ten["description"].asString)
        assertEquals(10, ten["totalSteps"].asInt)
        assertEquals(100, ten["xpValue"].asInt)
    }

    @Test
    fun incrementTellsWhetherItUnlockedAndFailsForAnUnknownId() {
        signIn()
        // 4 of 10 steps does not unlock the achievement, so this call reports false.
        AchievementManager.increment(activity, "ten", 4, incrementDelegate)
        // 6 more steps reach 4 + 6 = 10 of 10, so this call unlocks it and reports true.
        AchievementManager.increment(activity, "ten", 6, incrementDelegate)
        // An id that is not in the map fails with GPGSAchievementError.
        AchievementManager.increment(activity, "nope", 1, incrementDelegate)
        shadowOf(Looper.getMainLooper()).idle()

        // The answers follow call order, so the three increments are answered in the order they
        // were made.
        assertEquals(listOf("unlocked false", "unlocked true",
            "failed ${SolveDexResponseCode.GPGSAchievementError.code}"), answers)
    }

    @Test
    fun aPlayerWhoIsNotSignedInGetsNotLoggedIn() {
        // No signIn here: signedInPlayerId stays null and no achievements are set.
        SolveDexSDK.initialize(activity)
        AchievementManager.getAchievements(activity, listDelegate)
        shadowOf(Looper.getMainLooper()).idle()

        // One failure with GPGSNotLoggedIn, and no list.
        assertEquals(listOf("failed ${SolveDexResponseCode.GPGSNotLoggedIn.code}"), answers)
    }
}
