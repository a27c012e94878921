/*
 * Loads core metadata and, on success, pushes its parts into shared holders: server endpoints,
 * coupon and support URLs, review and country flags, remote config, update and maintenance info,
 * cache lifetime and allowed login types. The result is returned as received, so callers still see
 * either the data or the failure.
 */
package com.solvedex.provisioning.manager

import com.solvedex.core.Coupon
import com.solvedex.core.CsUrl
import com.solvedex.core.CultureManager
import com.solvedex.core.InReview
import com.solvedex.core.RemoteConfigStore
import com.solvedex.core.ServerEndpoint
import com.solvedex.core.domain.SolveDexResult
import com.solvedex.provisioning.domain.model.CoreMetadata

internal suspend fun fetchMetadata(): SolveDexResult<CoreMetadata>{
    val result = ProvisioningManager.metadataInteractor.getMetadata()
    when(result){
        is SolveDexResult.Success -> {
            ServerEndpoint.Internal.set(
                result.data.gameEndpoints,
                result.data.resourceEndpoints,
                result.data.resourceHash
            )
            Coupon.setUrl(result.data.couponUrl)
            CsUrl.url = result.data.clientServiceUrl

            InReview.setInReview(result.data.isInReview)
            CultureManager.setCurrentCountry(result.data.countryCode)

            RemoteConfigStore.setInAppDefault("disable-idp", "")
            RemoteConfigStore.setInAppDefault(
                "cache.ttl",
                20L
            )
            // Must stay before the cache.ttl read below, which takes its value from
            // RemoteConfigStore after this update and the in-app default set just above.
            RemoteConfigStore.updateRemoteConfigFromMetadataApi(result.data.remoteConfigs)
            Update.set(result.data.updateInfo)
            Maintenance.set(result.data.maintenanceInfo)

            // キャッシュ有効期間の取り出し
            val cacheTtl = RemoteConfigStore.getInt64("cache.ttl")
            // キャッシュ有効期間のセット
            ProvisioningManager.metadataInteractor.updateCacheTtl(cacheTtl)

            ProvisioningManager.authGateMetadataManager.updateAllowedIdpList(result.data.loginTypesAllowed)

            return result
        }
        is SolveDexResult.Failure -> {
            // On failure none of the shared holders are touched.
            return result
        }
    }
}
