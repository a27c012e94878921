/*
 * Contract for string values kept by key, usable after initialize with a Context.
 */
package com.solvedex.identifier.data.repository

import android.content.Context

interface IdentifierPrefsRepository {
    fun initialize(context: Context)
    fun get(key: String): String
    fun set(key: String, value: String)
}
