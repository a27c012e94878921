/*
 * Retrofit contract: a POST to the terms path, relative to the client's base URL, with
 * TermsRequest serialized as the body.
 */
package com.solvedex.provisioning.data.service

import com.solvedex.core.network.entity.SolveDexBaseResponse
import com.solvedex.provisioning.data.dto.TermsRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ExtraTermsRemoteService {
    @POST("terms")
    fun updateTerms(@Body request: TermsRequest): Call<SolveDexBaseResponse>
}
