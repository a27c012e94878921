package com.solvedex.provisioning.domain.interactor

/** Which start-up steps load must run. */
interface CheckPhaseInteractor {
    fun mustTestAge(): Boolean
    fun mustCheckTerms(): Boolean
    fun mustRequestPostNotification(): Boolean
}
