/*
 * Hands each call unchanged to IdentifierPrefsDataSource, so the same rules hold: initialize comes
 * first, a missing key reads as an empty string, and set writes through apply.
 */
package com.solvedex.identifier.data.repository.impl

import android.content.Context
import com.solvedex.identifier.data.datasource.IdentifierPrefsDataSource
import com.solvedex.identifier.data.repository.IdentifierPrefsRepository

class DefaultIdentifierPrefsRepository(
    private val identifierPrefsDataSource: IdentifierPrefsDataSource
) : IdentifierPrefsRepository {
    override fun initialize(context: Context) = identifierPrefsDataSource.initialize(context)

    override fun get(key: String): String = identifierPrefsDataSource.get(key)

    override fun set(key: String, value: String) = identifierPrefsDataSource.set(key, value)
}
