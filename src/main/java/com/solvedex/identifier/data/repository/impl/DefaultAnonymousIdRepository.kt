/*
 * Returns AnonymousIdDataSource's id unchanged. The repository keeps no state and has no
 * initialize step of its own.
 */
package com.solvedex.identifier.data.repository.impl

import com.solvedex.identifier.data.datasource.AnonymousIdDataSource
import com.solvedex.identifier.data.repository.AnonymousIdRepository

class DefaultAnonymousIdRepository(
    private val anonymousIdDataSource: AnonymousIdDataSource
) : AnonymousIdRepository {
    override fun getId(): String = anonymousIdDataSource.getId()
}
