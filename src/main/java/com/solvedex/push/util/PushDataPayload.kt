package com.solvedex.push.util

import androidx.annotation.Keep

/**
 * The payload handed to the game, as JSON: the field names are the payload's keys.
 */
@Keep
internal data class PushDataPayload(
    val notification_id: Int,
    val data_title: String,
    val data_body: String,
    val data: String,
)
