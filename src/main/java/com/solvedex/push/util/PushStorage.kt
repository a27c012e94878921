package com.solvedex.push.util

import android.content.Context

/**
 * The push module's own key-value store, in one SharedPreferences file of the game's.
 */
internal class PushStorage(context: Context) {
    private object Constant {
        const val FILE_NAME = "solvedex_push"
    }

    private val preferences = context.getSharedPreferences(Constant.FILE_NAME, Context.MODE_PRIVATE)

    fun getString(key: String): String = preferences.getString(key, "") ?: ""

    fun setString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
