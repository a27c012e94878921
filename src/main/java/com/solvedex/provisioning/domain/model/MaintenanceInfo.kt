/*
 * Maintenance details; empty means no maintenance, with blank strings and an end time of 0.
 */
package com.solvedex.provisioning.domain.model

data class MaintenanceInfo(
    val isInProgress: Boolean,
    val url: String,
    val message: String,
    val endTime: Long,
    val extra: String,
) {
    companion object {
        val empty = MaintenanceInfo(false, "", "", 0L, "")
    }
}
