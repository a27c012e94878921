package com.solvedex.push.local

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Part of LocalPushManager.
 * To specify push notification data for local push.
 *
 * @param notificationId should be unique.
 * @param useCustomSound True if it's using custom notification
 * @param title Displayed in notification
 * @param body Displayed in notification
 * @param jsonFireDateUtc Epoch milliseconds(UTC).
 * @param data Can be used to do custom things.
 */
@Keep
internal data class LocalPushData(
    val notificationId: Int,
    val useCustomSound: Boolean,
    val title: String?,
    val body: String?,
    val jsonFireDateUtc: Long,
    val data: String?,
) {
    companion object {
        val gson: Gson = GsonBuilder().create()
    }

    /**
     * Identity is the notificationId alone, so a set holds at most one entry per id whatever its
     * other fields.
     */
    override fun equals(other: Any?): Boolean {
        return notificationId == (other as LocalPushData).notificationId
    }

    override fun hashCode(): Int {
        return notificationId.hashCode()
    }

    /**
     * Prints all fields as JSON, including data, whenever an instance is logged or concatenated.
     */
    override fun toString(): String {
        return gson.toJson(this)
    }
}
