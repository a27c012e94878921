/*
 * Wraps one private SharedPreferences file of string values by key. initialize must run before get
 * or set, because reading the lateinit preferences field earlier throws.
 */
package com.solvedex.identifier.data.datasource

import android.content.Context
import android.content.SharedPreferences

/** The identifiers' own SharedPreferences file; "" for a key never set. */
class IdentifierPrefsDataSource {
    private val fileName = "solvedex_identifier_prefs"
    private lateinit var preferences: SharedPreferences

    fun initialize(context: Context) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    fun get(key: String): String = preferences.getString(key, null).orEmpty()

    fun set(key: String, value: String) {
        // apply writes to disk in the background, but get sees the new value at once.
        preferences.edit().putString(key, value).apply()
    }
}
