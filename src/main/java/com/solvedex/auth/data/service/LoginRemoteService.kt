/*
 * Retrofit login call; DefaultLoginInteractor POSTs a LoginRequest here and executes it
 * synchronously on the IO dispatcher.
 */
package com.solvedex.auth.data.service

import com.solvedex.auth.data.dto.LoginRequest
import com.solvedex.auth.data.dto.LoginResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginRemoteService {
    @POST("login")
    fun login(@Body request: LoginRequest): Call<LoginResponse>
}
