package com.solvedex.auth.data.dto

/** A promotion code sent for the logged-in player. */
data class PromotionRequest(
    val mid: String,
    val invite_code: String,
    val device_id: String,
    val login_type: String,
    val melletia_id: String,
    val recall_session_id: String,
)
