package com.solvedex.misc.achievement.domain

/** The achievement list as the game reads it: {"list":[...]}. */
data class AchievementsWrapper(
    val list: List<Achievement>
)
