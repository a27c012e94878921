package com.solvedex.provisioning.data.store

import com.solvedex.provisioning.data.dto.MetadataResponse
import java.util.Date

// Data class to store metadata cache
internal data class MetadataCache(
    var response: MetadataResponse? = null,
    var cacheTtl: Long = 20, // TTL (Time-To-Live) in seconds
    var receiveTime: Date
)
