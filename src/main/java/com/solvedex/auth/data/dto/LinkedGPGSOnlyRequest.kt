package com.solvedex.auth.data.dto

/** Asks whether the Play Games player's account is linked to Play Games alone. */
data class LinkedGPGSOnlyRequest(
    val serverSideAccessToken: String,
)
