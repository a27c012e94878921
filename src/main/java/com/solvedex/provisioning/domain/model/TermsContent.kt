/*
 * One terms item as the screen shows it, including whether it is agreed.
 */
package com.solvedex.provisioning.domain.model

data class TermsContent(
    val versionId: Int,
    val isRequired: Boolean,
    val isAgreed: Boolean,
    val agreementText: String,
    val detailUrl: String,
    val termsType: TermsType,
    val hasContent: Boolean,
)
