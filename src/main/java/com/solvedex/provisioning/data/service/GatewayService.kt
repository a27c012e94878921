/*
 * Retrofit contract for the gateway GET. Each argument becomes a query parameter, so an empty adId
 * is still sent as ad_id with no value.
 */
package com.solvedex.provisioning.data.service

import com.solvedex.provisioning.data.dto.GatewayResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GatewayService {
    @GET("gateway")
    fun getServerEndpoint(
        @Query("env") env: String,
        @Query("reception") reception: String,
        @Query("package_name") packageName: String,
        @Query("ad_id") adId: String,
    ): Call<GatewayResponse>
}
