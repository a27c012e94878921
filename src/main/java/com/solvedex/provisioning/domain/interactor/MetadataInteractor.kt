/*
 * Contract for fresh or cached metadata; unlike MetadataRepository, getMetadata takes no device
 * id.
 */
package com.solvedex.provisioning.domain.interactor

import com.solvedex.core.domain.SolveDexResult
import com.solvedex.provisioning.domain.model.CoreMetadata

interface MetadataInteractor {
    suspend fun getMetadata(): SolveDexResult<CoreMetadata>
    fun getCachedMetadata(): CoreMetadata?
    fun updateCacheTtl(ttl: Long)
}
