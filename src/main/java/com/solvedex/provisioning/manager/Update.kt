/*
 * Keeps the last UpdateInfo given to set as process-wide state, which url and forceUpdate read.
 */
package com.solvedex.provisioning.manager

import com.solvedex.provisioning.domain.model.UpdateInfo

/** The metadata's update block, published by fetchMetadata. */
object Update {
    private var info: UpdateInfo = UpdateInfo.empty

    val url: String
        get() = info.downloadUrl

    fun set(updateInfo: UpdateInfo) {
        info = updateInfo
    }

    /**
     * True only while an update is ongoing and of type ForceUpdate.
     */
    fun forceUpdate(): Boolean = info.ongoing && info.type == UpdateInfo.Type.ForceUpdate
}
