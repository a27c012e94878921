/*
 * Exposes the terms repository's open state, login terms data, remaining-data check and clearing
 * to the extra-terms flow, with every method delegating directly.
 */
package com.solvedex.provisioning.domain.interactor.impl

import com.solvedex.provisioning.data.repository.TermsRepository
import com.solvedex.provisioning.domain.interactor.ExtraTermsInteractor
import com.solvedex.provisioning.domain.model.TermsState
import org.json.JSONException

class DefaultExtraTermsInteractor(
    private val termsRepository: TermsRepository,
) : ExtraTermsInteractor {

    override fun mustOpen(): Boolean {
        return termsRepository.termsState == TermsState.MustOpen
    }

    /**
     * A JSONException raised by the repository while handling contentsJson propagates to the
     * caller, and the annotation declares it for Java callers.
     */
    @Throws(JSONException::class)
    override fun updateLoginExtraTermsData(state: String, region: String, contentsJson: String) {
        termsRepository.setLoginTermsData(state, region, contentsJson)
    }

    override fun isTermsDataRemain(): Boolean {
        return termsRepository.termsData.isEmpty().not()
    }

    override fun clearTermsData() {
        termsRepository.clearTermsData()
    }
}
