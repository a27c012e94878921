/*
 * Contract for the terms state, region and items. It also stores the user's answers from start-up
 * or from login and sends them to the server with an access token.
 */
package com.solvedex.provisioning.data.repository

import com.solvedex.core.domain.SolveDexResult
import com.solvedex.provisioning.domain.model.TermsContent
import com.solvedex.provisioning.domain.model.TermsResult
import com.solvedex.provisioning.domain.model.TermsState

interface TermsRepository {
    val termsState: TermsState
    val termsRegion: String
    val termsData: List<TermsContent>

    fun saveInitialTermsResultData(result: List<TermsResult>)
    fun updatePushAgreementStatus(result: List<TermsResult>)
    fun saveLoginTermsResultData(result: List<TermsResult>)
    suspend fun updateTermsToServer(ovenAccessToken: String): SolveDexResult<Unit>
    fun clearTermsData()
    /**
     * Takes the login's terms as raw strings, with the contents given as JSON text.
     */
    fun setLoginTermsData(state: String, region: String, contentsJson: String)
}
