package com.solvedex.provisioning.manager

/** The game's answer for ProvisioningManager.fetchMetadata. */
interface FetchMetadataDelegate {
    fun onSucceeded(metadataJson: String)
    fun onFailed(code: Int)
}
