/*
 * Retrofit contract for two POST calls on the same base URL: the start-up metadata, and the
 * accounts that logged in on this device. Each returns a Call that the data sources run with
 * executeWithRetry.
 */
package com.solvedex.provisioning.data.service

import com.solvedex.provisioning.data.dto.DeviceIdpRequest
import com.solvedex.provisioning.data.dto.DeviceIdpResponse
import com.solvedex.provisioning.data.dto.MetadataRequest
import com.solvedex.provisioning.data.dto.MetadataResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface MetadataRemoteService {
    @POST("metadata")
    fun getMetadata(@Body request: MetadataRequest): Call<MetadataResponse>

    @POST("device-idp/list")
    fun getDeviceIdpLoginData(@Body request: DeviceIdpRequest): Call<DeviceIdpResponse>
}
