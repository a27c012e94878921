/*
 * One user answer for a terms item, with its ad-push kind.
 */
package com.solvedex.provisioning.domain.model

data class TermsResult(
    val id: Int,
    val agreed: Boolean,
    val type: TermsType,
)
