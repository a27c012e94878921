/*
 * Body of the metadata POST, describing this device, store, region and app build.
 */
package com.solvedex.provisioning.data.dto

data class MetadataRequest(
    val manufacturer: String,
    val storeCode: String,
    val isoCode: String,
    val appVersion: String,
    val ovenId: String,
    val deviceId: String,
    val isDeviceDependencyTerms: Boolean,
)
