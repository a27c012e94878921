package com.solvedex.provisioning.data.dto

import com.solvedex.provisioning.data.entity.TermsSavedData

/** The terms agreed on this device and the push consent, sent after login. */
data class TermsRequest(
    val agreementAdDayPush: String,
    val agreementAdNightPush: String,
    val termsAgreement: List<TermsSavedData>,
    val ovenAccessToken: String,
    val pushToken: String,
)
