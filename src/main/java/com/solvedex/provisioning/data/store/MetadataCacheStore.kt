package com.solvedex.provisioning.data.store

import com.solvedex.provisioning.data.dto.MetadataResponse
import java.util.Date

// Cache store class to handle metadata caching logic
internal class MetadataCacheStore {
    private var metadataCache: MetadataCache? = null

    // Retrieve cached data if within TTL
    fun getCachedMetadata(): MetadataCache? {
        metadataCache?.let {
            // Whole seconds, truncated. An entry 20.9 s old with TTL 20 counts as 20 and is still
            // returned.
            val timeElapsed = (System.currentTimeMillis() - it.receiveTime.time) / 1000
            if (timeElapsed <= it.cacheTtl) {
                return it
            } else {
                // An expired entry is dropped, so later calls return null until updateMetadata
                // runs.
                deleteCache()
            }
        }
        return null
    }

    // Update metadata and reset TTL and receive time
    fun updateMetadata(data: MetadataResponse) {
        // Each new entry starts at the default TTL of 20. A server TTL needs a later updateTtl
        // call.
        metadataCache = MetadataCache(
            response = data,
            receiveTime = Date(System.currentTimeMillis())
        )
    }

    // Update TTL
    fun updateTtl(ttl: Long) {

        metadataCache?.let {
            // Zero or negative falls back to 20. Does nothing when no entry is cached.
            if(ttl <= 0 ) {
                it.cacheTtl = 20
            } else {
                it.cacheTtl = ttl
            }
        }
    }

    // Delete cache
    fun deleteCache() {
        metadataCache = null
    }
}
