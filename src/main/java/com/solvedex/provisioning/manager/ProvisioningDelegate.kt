package com.solvedex.provisioning.manager

/** The game's answer for ProvisioningManager.load: JSON strings, or a failure's response code. */
interface ProvisioningDelegate {
    fun onSucceeded(metadataJson: String)
    fun onFailed(code: Int)
    fun onForceUpdate(infoJson: String)
    fun onMaintenance(infoJson: String)
}
