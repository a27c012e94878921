/*
 * Response payload with a refresh token and guest secret, both required non-null strings.
 */
package com.solvedex.auth.data.dto

import com.solvedex.core.network.entity.SolveDexBaseResponse

data class PromotionResponse(
    val refresh_token: String,
    val guest_secret: String,
) : SolveDexBaseResponse()
