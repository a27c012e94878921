package com.solvedex.misc.achievement.domain

/**
 * One Play Games achievement as the game reads it; the field names are the JSON keys.
 * Steps are 0 for achievements that are not incremental.
 */
data class Achievement(
    val id: String,
    val name: String,
    val description: String,
    val state: Int,
    val type: Int,
    val currentStep: Int,
    val totalSteps: Int,
    val xpValue: Long
)
