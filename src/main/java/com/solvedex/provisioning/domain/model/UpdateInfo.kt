/*
 * Update details; empty means no update: type None, not ongoing, blank URL, not available in the
 * market.
 */
package com.solvedex.provisioning.domain.model

data class UpdateInfo(
    val type: Type,
    val ongoing: Boolean,
    val downloadUrl: String,
    val isMarketAvailable: Boolean,
) {
    enum class Type { ForceUpdate, SoftUpdate, None }

    companion object {
        val empty = UpdateInfo(Type.None, false, "", false)
    }
}
