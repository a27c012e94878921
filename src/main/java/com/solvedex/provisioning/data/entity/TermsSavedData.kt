package com.solvedex.provisioning.data.entity

import com.google.gson.annotations.SerializedName

/** One saved terms answer; the JSON names are the ones TermsDataStore writes. */
data class TermsSavedData(
    val id: Int,
    @SerializedName("agree_dt") val agreeDt: Long,
    @SerializedName("is_agreed") val isAgreed: Boolean,
)
