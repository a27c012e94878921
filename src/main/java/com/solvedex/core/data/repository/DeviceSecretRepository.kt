/*
 * Reads and replaces the device secret as one string.
 */
package com.solvedex.core.data.repository

interface DeviceSecretRepository {
    fun get(): String
    fun update(deviceSecret: String)
}
