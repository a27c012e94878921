/*
 * Keeps the age result in AgeLocalDataStore. A history exists exactly when that store reports age
 * data, and saveResult hands the age to the store.
 */
package com.solvedex.provisioning.data.repository.impl

import com.solvedex.provisioning.data.repository.AgetestRepository
import com.solvedex.provisioning.data.store.AgeLocalDataStore

internal class DefaultAgetestRepository(
    private val localStore: AgeLocalDataStore,
) : AgetestRepository {
    override fun doesExistHistory(): Boolean = localStore.haveAgeData()

    override fun saveResult(age: Int) {
        localStore.updateAge(age)
    }
}
