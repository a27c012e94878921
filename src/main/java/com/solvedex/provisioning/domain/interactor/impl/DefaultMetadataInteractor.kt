/*
 * Provides core metadata either fetched with the advertising ID or read from the repository's
 * cache, and forwards cache TTL changes. All three calls delegate to the metadata repository.
 */
package com.solvedex.provisioning.domain.interactor.impl

import com.solvedex.core.domain.SolveDexResult
import com.solvedex.identifier.data.repository.AdvertisingIdRepository
import com.solvedex.provisioning.data.repository.MetadataRepository
import com.solvedex.provisioning.domain.interactor.MetadataInteractor
import com.solvedex.provisioning.domain.model.CoreMetadata

class DefaultMetadataInteractor(
    private val metadataRepository: MetadataRepository,
    private val advertisingIdRepository: AdvertisingIdRepository,
): MetadataInteractor {

    override suspend fun getMetadata(): SolveDexResult<CoreMetadata> {
        return metadataRepository.getMetadata(advertisingIdRepository.getId())
    }

    override fun getCachedMetadata(): CoreMetadata? {
        // Non-suspending and may return null, so callers must handle a missing cache.
        return metadataRepository.getCachedMetadata()
    }

    override fun updateCacheTtl(ttl: Long) {
        metadataRepository.updateCacheTtl(ttl)
    }
}
