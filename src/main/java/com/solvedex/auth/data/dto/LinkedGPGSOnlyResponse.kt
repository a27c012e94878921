/*
 * Response payload holding one flag, is_gpgs_only_idp, which defaults to false.
 */
package com.solvedex.auth.data.dto

import com.solvedex.core.network.entity.SolveDexBaseResponse

data class LinkedGPGSOnlyResponse(
    val is_gpgs_only_idp: Boolean = false,
) : SolveDexBaseResponse()
