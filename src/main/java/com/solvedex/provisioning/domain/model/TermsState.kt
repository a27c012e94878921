/*
 * Whether the terms screen is skipped, put off, or must open.
 */
package com.solvedex.provisioning.domain.model

enum class TermsState { Skip, Postponed, MustOpen }
