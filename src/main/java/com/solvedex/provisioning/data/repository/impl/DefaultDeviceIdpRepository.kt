/*
 * Turns the raw device-idp reply into a SolveDexResult. A success becomes a list of
 * DeviceIdpLoginData and a server error keeps its response code. A thrown error keeps its
 * SolveDexAPIException code, or falls back to Unknown.
 */
package com.solvedex.provisioning.data.repository.impl

import com.solvedex.core.DeviceIdpLoginData
import com.solvedex.core.domain.SolveDexResult
import com.solvedex.core.exception.SolveDexAPIException
import com.solvedex.core.network.ErrorNetworkResult
import com.solvedex.core.network.ErrorSolveDexResult
import com.solvedex.core.network.Success
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.core.network.toSolveDexResponse
import com.solvedex.provisioning.data.datasource.DeviceIdpDataSource
import com.solvedex.provisioning.data.repository.DeviceIdpRepository

internal class DefaultDeviceIdpRepository(
    private val dataSource: DeviceIdpDataSource,
) : DeviceIdpRepository {

    override suspend fun fetchDeviceIdpLoginData(): SolveDexResult<List<DeviceIdpLoginData>> =
        when (val result = dataSource.fetchDeviceIdpLoginData().toSolveDexResponse()) {
            is Success -> SolveDexResult.Success(
                SolveDexResponseCode.Success,
                result.data.device_idp_login_data.orEmpty().map {
                    // A missing device_idp_login_data list becomes an empty list, so a reply with
                    // no accounts is still Success with zero items. Each item is copied field by
                    // field.
                    DeviceIdpLoginData(
                        memberId = it.member_id,
                        idp = it.idp,
                        email = it.email,
                        lastLoginDt = it.last_login_dt,
                        canAutoLogin = it.can_auto_login,
                    )
                }
            )

            is ErrorSolveDexResult -> SolveDexResult.Failure(result.data.code)

            is ErrorNetworkResult -> SolveDexResult.Failure(
                (result.throwable as? SolveDexAPIException)?.responseCode ?: SolveDexResponseCode.Unknown
            )
        }
}
