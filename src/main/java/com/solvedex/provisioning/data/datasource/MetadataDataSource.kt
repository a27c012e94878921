/*
 * Pairs the remote metadata call with MetadataCacheStore. fetchMetadata only talks to the server,
 * while the other methods read or write the cache, so the caller decides when a fetched response
 * is stored and how long it lives.
 */
package com.solvedex.provisioning.data.datasource

import com.solvedex.core.network.ErrorNetworkResult
import com.solvedex.core.network.NetworkResult
import com.solvedex.core.network.executeWithRetry
import com.solvedex.core.network.toNetworkResult
import com.solvedex.provisioning.data.dto.MetadataRequest
import com.solvedex.provisioning.data.dto.MetadataResponse
import com.solvedex.provisioning.data.service.MetadataRemoteService
import com.solvedex.provisioning.data.store.MetadataCacheStore

internal class MetadataDataSource(
    private val cacheStore: MetadataCacheStore,
    private val remoteService: MetadataRemoteService,
) {
    /** A request that cannot be sent or read ends as ErrorNetworkResult. */
    suspend fun fetchMetadata(request: MetadataRequest): NetworkResult<MetadataResponse> = try {
        remoteService.getMetadata(request).executeWithRetry().toNetworkResult()
    } catch (e: Exception) {
        ErrorNetworkResult(e)
    }

    /**
     * Null when the store holds no entry; otherwise the response part of the stored entry.
     */
    fun getCachedMetadata(): MetadataResponse? = cacheStore.getCachedMetadata()?.response

    fun updateMetadataCache(data: MetadataResponse) {
        cacheStore.updateMetadata(data)
    }

    fun updateCacheTtl(ttl: Long) {
        cacheStore.updateTtl(ttl)
    }
}
