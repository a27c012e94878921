/*
 * Contract for fetching metadata for a device id, reading the cached copy, and setting the cache
 * lifetime.
 */
package com.solvedex.provisioning.data.repository

import com.solvedex.core.domain.SolveDexResult
import com.solvedex.provisioning.domain.model.CoreMetadata

interface MetadataRepository {
    suspend fun getMetadata(deviceId: String): SolveDexResult<CoreMetadata>
    fun getCachedMetadata(): CoreMetadata?
    fun updateCacheTtl(ttl: Long)
}
