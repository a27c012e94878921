/*
 * Holds one MaintenanceInfo in a process-wide object and exposes its fields read-only. Until set
 * is called it reads as no maintenance, with blank strings and an end time of 0.
 */
package com.solvedex.provisioning.manager

import com.solvedex.provisioning.domain.model.MaintenanceInfo

/** The metadata's maintenance block, published by fetchMetadata. */
object Maintenance {
    private var info: MaintenanceInfo = MaintenanceInfo.empty

    val onGoing: Boolean
        get() = info.isInProgress
    val url: String
        get() = info.url
    val message: String
        get() = info.message
    val endTime: Long
        get() = info.endTime
    val extra: String
        get() = info.extra

    fun set(maintenanceInfo: MaintenanceInfo) {
        info = maintenanceInfo
    }
}
