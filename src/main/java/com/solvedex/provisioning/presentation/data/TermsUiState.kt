package com.solvedex.provisioning.presentation.data

/** What the terms screen shows: the items, whether all are ticked, and whether Start is enabled. */
data class TermsUiState(
    val canProceed: Boolean = false,
    val allAgreed: Boolean = false,
    val items: List<TermsItemUiState> = emptyList(),
)
