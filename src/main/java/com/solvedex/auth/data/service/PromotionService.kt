/*
 * Retrofit call that checks a promotion code by POSTing a PromotionRequest to promotion and
 * reading a PromotionResponse.
 */
package com.solvedex.auth.data.service

import com.solvedex.auth.data.dto.PromotionRequest
import com.solvedex.auth.data.dto.PromotionResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PromotionService {
    @POST("promotion")
    fun checkPromotionCode(@Body request: PromotionRequest): Call<PromotionResponse>
}
