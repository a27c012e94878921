/*
 * Retrofit call that POSTs a DeleteDeviceIdpRequest to device-idp/delete and gets back the shared
 * base response.
 */
package com.solvedex.auth.data.service

import com.solvedex.auth.data.dto.DeleteDeviceIdpRequest
import com.solvedex.core.network.entity.SolveDexBaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DeviceIdpRemoteService {
    @POST("device-idp/delete")
    fun deleteDeviceIdp(@Body request: DeleteDeviceIdpRequest): Call<SolveDexBaseResponse>
}
