package com.solvedex.provisioning.data.repository.impl

import com.solvedex.core.CultureManager
import com.solvedex.core.RemoteConfigData
import com.solvedex.core.data.SolveDexConfig
import com.solvedex.core.domain.SolveDexResult
import com.solvedex.core.exception.SolveDexAPIException
import com.solvedex.core.network.ErrorSolveDexResult
import com.solvedex.core.network.ErrorNetworkResult
import com.solvedex.core.network.Success
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.core.network.toSolveDexResponse
import com.solvedex.core.storage.PlayerPrefsUtil
import com.solvedex.core.util.Logger
import com.solvedex.provisioning.data.datasource.MetadataDataSource
import com.solvedex.provisioning.data.dto.MetadataRequest
import com.solvedex.provisioning.data.dto.MetadataResponse
import com.solvedex.provisioning.data.repository.MetadataRepository
import com.solvedex.provisioning.data.store.TermsDataStore
import com.solvedex.provisioning.domain.model.CoreMetadata
import com.solvedex.provisioning.domain.model.MaintenanceInfo
import com.solvedex.provisioning.domain.model.TermsContent
import com.solvedex.provisioning.domain.model.TermsType
import com.solvedex.provisioning.domain.model.UpdateInfo

/**
 * A default implementation of the `MetadataRepository` interface.
 * This class is responsible for fetching and managing metadata and terms-related data.
 * It uses a data source to interact with the network and data storage to persist
 * and retrieve terms data.
 */
internal class DefaultMetadataRepository(
    private val metadataDataSource: MetadataDataSource,
    private val termsDataStore: TermsDataStore,
    private val config: SolveDexConfig,
) : MetadataRepository {

    /**
     * Fetches metadata from the remote server.
     * If a valid cache is present, it returns the cached metadata.
     * Upon a successful fetch, it caches the new metadata and processes terms data,
     * storing it in the `termsDataStore`.
     *
     * @param deviceId The unique identifier of the device, used for device-specific terms.
     * @return A `SolveDexResult` containing the `CoreMetadata` on success or an error code on failure.
     */
    override suspend fun getMetadata(deviceId: String): SolveDexResult<CoreMetadata> {
        // A cache hit returns before any request, so termsDataStore is only refreshed when the
        // cache is missing or no longer returned by the data source.
        getCachedMetadata()?.let { cachedMetadata ->
            return SolveDexResult.Success(SolveDexResponseCode.Success, cachedMetadata)
        }

        // isDeviceDependencyTerms tells the server whether device-dependency terms results are
        // already stored on this device.
        val metadataRequest = MetadataRequest(
            manufacturer = "android",
            storeCode = config.store.key,
            isoCode = CultureManager.getCurrentLanguageCode().isoCode,
            appVersion = config.appVersion,
            ovenId = PlayerPrefsUtil.getLastLoggedInMid(),
            deviceId = deviceId,
            isDeviceDependencyTerms = termsDataStore.getDeviceDependencyTerms() != null,
        )
        return when (val result = metadataDataSource.fetchMetadata(metadataRequest).toSolveDexResponse()) {
            is Success -> {
                val data = result.data
                // Terms are stored before the metadata cache is updated. Every entry starts with
                // isAgreed = false, and an ad_push_type that matches no TermsType alias becomes
                // TermsType.None. A null terms_contents stores an empty list.
                termsDataStore.set(
                    termsState = data.terms_type,
                    termsRegion = data.terms_region,
                    termsContents = data.terms_contents
                        ?.map { content ->
                            TermsContent(
                                versionId = content.version_id,
                                isRequired = content.is_required,
                                isAgreed = false,
                                agreementText = content.agreement_text,
                                detailUrl = content.detail_url,
                                termsType = TermsType.entries.firstOrNull { item ->
                                    item.alias == content.ad_push_type
                                } ?: TermsType.None,
                                hasContent = content.has_content
                            )
                        } ?: emptyList()
                )

                // The cache is written only on success, so a failed fetch leaves any earlier cache
                // untouched.
                metadataDataSource.updateMetadataCache(data)

                SolveDexResult.Success(SolveDexResponseCode.Success, convertResponseToCoreMetadata(data))
            }

            is ErrorSolveDexResult -> SolveDexResult.Failure(result.data.code)

            is ErrorNetworkResult -> {
                // A SolveDexAPIException keeps its own response code. Any other throwable is logged
                // with its stack trace and reported as Unknown.
                val exception = result.throwable as? SolveDexAPIException
                if (exception != null) {
                    SolveDexResult.Failure(exception.responseCode)
                } else {
                    Logger.e("getMetadata, ${result.throwable.message}\n${result.throwable.stackTraceToString()}")
                    SolveDexResult.Failure(SolveDexResponseCode.Unknown)
                }
            }
        }
    }

    /**
     * Retrieves the cached metadata if it exists.
     * @return A `CoreMetadata` object or `null` if no cache is found.
     */
    override fun getCachedMetadata(): CoreMetadata? {
        // Returns null when the data source holds no cached response.
        metadataDataSource.getCachedMetadata()?.let { response ->
            return convertResponseToCoreMetadata(response)
        }
        return null
    }

    override fun updateCacheTtl(ttl: Long) {
        metadataDataSource.updateCacheTtl(ttl)
    }

    /**
     * Converts the server's `MetadataResponse` DTO to a domain-layer `CoreMetadata` object.
     * This is where DTO-specific nullability and default values are handled.
     *
     * @param response The `MetadataResponse` received from the server.
     * @return A `CoreMetadata` object ready for use in other application layers.
     */
    private fun convertResponseToCoreMetadata(response: MetadataResponse): CoreMetadata {
        // Null endpoint and remote-config lists become empty lists. A missing update or
        // maintenance block becomes the matching empty object, so callers never handle null here.
        return CoreMetadata(
            countryCode = response.country_code,
            gameEndpoints = response.game_endpoints ?: emptyList(),
            resourceEndpoints = response.resource_endpoints ?: emptyList(),
            resourceHash = response.resource_hash,
            couponUrl = response.coupon_url,
            clientServiceUrl = response.cs_url,
            isInReview = response.is_in_review,
            remoteConfigs = response.remote_configs?.map { remoteConfig ->
                RemoteConfigData(
                    key = remoteConfig.key,
                    value = remoteConfig.value,
                    type = remoteConfig.type
                )
            } ?: listOf(),
            updateInfo = response.update?.let {
                // The type must be exactly "forced" or "soft". Any other value, including a
                // different case, gives Type.None.
                UpdateInfo(
                    type = when (it.type) {
                        "forced" -> UpdateInfo.Type.ForceUpdate
                        "soft" -> UpdateInfo.Type.SoftUpdate
                        else -> UpdateInfo.Type.None
                    },
                    ongoing = it.ongoing,
                    downloadUrl = it.download_url,
                    isMarketAvailable = it.market_available
                )
            } ?: UpdateInfo.empty,
            maintenanceInfo = response.maintenance?.let {
                MaintenanceInfo(
                    isInProgress = it.ongoing,
                    url = it.url,
                    message = it.message,
                    endTime = it.end_time,
                    extra = it.extra
                )
            } ?: MaintenanceInfo.empty,
            isDeviceLoginEnabled = response.device_login_enabled,
            loginTypesAllowed = response.login_types_allowed
        )
    }
}
