/*
 * Retrofit call that POSTs a LinkedGPGSOnlyRequest to gpgs/linked-only; the relative path resolves
 * against the Retrofit instance's base URL.
 */
package com.solvedex.auth.data.service

import com.solvedex.auth.data.dto.LinkedGPGSOnlyRequest
import com.solvedex.auth.data.dto.LinkedGPGSOnlyResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LinkedGPGSOnlyRemoteService {
    @POST("gpgs/linked-only")
    fun linkedGPGSOnly(@Body request: LinkedGPGSOnlyRequest): Call<LinkedGPGSOnlyResponse>
}
