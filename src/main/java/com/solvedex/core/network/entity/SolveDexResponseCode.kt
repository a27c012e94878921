package com.solvedex.core.network.entity

/** The SDK's result codes, as the game receives them (the entries the code uses). */
enum class SolveDexResponseCode(val code: Int) {
    GPGSNotLoggedIn(9001),
    GPGSAchievementError(9002),
}
