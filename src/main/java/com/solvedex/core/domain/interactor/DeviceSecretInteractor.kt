/*
 * Domain access to the device secret: read it or replace it.
 */
package com.solvedex.core.domain.interactor

interface DeviceSecretInteractor {
    fun get(): String
    fun update(deviceSecret: String)
}
