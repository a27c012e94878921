/*
 * One row of the terms list as the screen draws it, with its agreement state.
 */
package com.solvedex.provisioning.presentation.data

import com.solvedex.provisioning.domain.model.TermsType

data class TermsItemUiState(
    val id: Int,
    val title: String,
    val isRequired: Boolean,
    val hasContent: Boolean,
    val isAgreed: Boolean,
    val detailUrl: String,
    val type: TermsType,
)
