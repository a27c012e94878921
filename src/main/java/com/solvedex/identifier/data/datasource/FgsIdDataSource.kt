package com.solvedex.identifier.data.datasource

import java.util.UUID

/** The session's id, kept in memory: made on first use and made again when the session expires. */
class FgsIdDataSource {
    @Volatile
    private var id: String? = null

    fun getId(): String = id ?: regenerate()

    @Synchronized
    fun regenerate(): String = UUID.randomUUID().toString().also { id = it }
}
