/*
 * Wraps saved terms answers under the terms_update JSON key.
 */
package com.solvedex.provisioning.data.entity

data class TermsSavedDataWrapper(
    val terms_update: List<TermsSavedData>,
)
