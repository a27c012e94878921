package com.solvedex.auth.data.dto

import com.google.gson.JsonArray
import com.solvedex.core.network.entity.SolveDexBaseResponse

/** The logged-in member and its access token; terms_type "partial" or "full" with contents when new terms need an answer. */
data class LoginResponse(
    val mid: String = "",
    val access_token: String = "",
    val terms_type: String = "",
    val terms_region: String = "",
    val terms_contents: JsonArray? = null,
) : SolveDexBaseResponse()
