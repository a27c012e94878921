/*
 * Removes one saved device login by member id and reports no result.
 */
package com.solvedex.auth.domain.interactor

interface DeleteDeviceIdpInteractor {
    fun delete(memberId: Long)
}
