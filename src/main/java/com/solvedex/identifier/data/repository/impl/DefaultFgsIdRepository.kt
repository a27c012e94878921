package com.solvedex.identifier.data.repository.impl

import com.solvedex.core.network.LogContextWrapper
import com.solvedex.identifier.data.datasource.FgsIdDataSource
import com.solvedex.identifier.data.repository.FgsIdRepository

class DefaultFgsIdRepository(
    private val fgsIdDataSource: FgsIdDataSource
) : FgsIdRepository {
    override fun getId(): String = fgsIdDataSource.getId()

    /** The log context's fgsId changes in place with the new session id. */
    override fun regenerate() {
        LogContextWrapper.identifier.fgsId = fgsIdDataSource.regenerate()
    }
}
