package com.solvedex.identifier.data.datasource

import com.solvedex.core.storage.PlayerPrefs
import java.util.UUID

/** A random id made once and kept in PlayerPrefs. */
class AnonymousIdDataSource {
    private val key = "anonymousId"

    fun getId(): String {
        val prefs = PlayerPrefs.getInstance()
        return prefs.getString(key).ifEmpty {
            UUID.randomUUID().toString().also { prefs.setString(key, it) }
        }
    }
}
