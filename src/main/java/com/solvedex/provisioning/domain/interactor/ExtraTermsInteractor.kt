/*
 * Contract for terms that arrive with login: whether to show them, and storing and clearing them.
 */
package com.solvedex.provisioning.domain.interactor

interface ExtraTermsInteractor {
    fun mustOpen(): Boolean
    fun updateLoginExtraTermsData(state: String, region: String, contentsJson: String)
    fun isTermsDataRemain(): Boolean
    fun clearTermsData()
}
