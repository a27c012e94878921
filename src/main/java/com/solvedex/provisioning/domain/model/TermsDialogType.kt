/*
 * The two dialog kinds that checkTermDialogType can pick for the terms screen.
 */
package com.solvedex.provisioning.domain.model

enum class TermsDialogType { Custom, System }
