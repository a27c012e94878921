/*
 * Wraps one private SharedPreferences file in a process-wide instance. initialize must run before
 * getInstance, or getInstance throws IllegalStateException. Reads give defaults for missing keys,
 * and writes go through apply.
 */
package com.solvedex.core.storage

import android.content.Context
import android.content.SharedPreferences

/** The SDK's key-value store, in one SharedPreferences file of the game's. */
class PlayerPrefs private constructor(private val preferences: SharedPreferences) {

    companion object {
        private const val FILE_NAME = "solvedex_player_prefs"
        private var instance: PlayerPrefs? = null

        @JvmStatic
        @Synchronized
        fun initialize(context: Context) {
            // A second initialize, even with another context, keeps the first instance.
            if (instance == null) {
                instance = PlayerPrefs(
                    context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                )
            }
        }

        @JvmStatic
        fun getInstance(): PlayerPrefs =
            checkNotNull(instance) { "PlayerPrefs.initialize has not been called" }
    }

    fun getString(key: String): String = getString(key, "")

    /**
     * The platform getString is typed as nullable, so the elvis operator makes the result
     * non-null.
     */
    fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun setString(key: String, value: String) {
        // apply updates memory at once and disk later, so a get right after sees the new value.
        preferences.edit().putString(key, value).apply()
    }

    /**
     * A missing key reads as 0, as a missing string reads as "".
     */
    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun setInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun clear() {
        // Removes every key in the file, including the ones PlayerPrefsUtil and
        // AnonymousIdDataSource keep.
        preferences.edit().clear().apply()
    }
}
