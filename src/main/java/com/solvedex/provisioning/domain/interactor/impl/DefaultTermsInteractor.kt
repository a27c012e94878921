/*
 * Drives the terms dialog. It picks a dialog style from the stored region and serves the terms
 * list. It then records the user's answers before signalling success or failure on the observer's
 * flow through the shared default coroutine scope.
 */
package com.solvedex.provisioning.domain.interactor.impl

import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.provisioning.data.repository.TermsRepository
import com.solvedex.provisioning.domain.interactor.TermsInteractor
import com.solvedex.provisioning.domain.model.TermsContent
import com.solvedex.provisioning.domain.model.TermsDialogType
import com.solvedex.provisioning.domain.model.TermsResult
import com.solvedex.provisioning.domain.model.TermsRoot
import com.solvedex.provisioning.domain.observer.TermsObserver
import kotlinx.coroutines.launch

class DefaultTermsInteractor(
    private val termsRepository: TermsRepository,
    private val resultObserver: TermsObserver,
): TermsInteractor {

    override fun checkTermDialogType(): TermsDialogType {
        // The match is exact and case-sensitive: "korea" or "gdpr" give Custom, while "Korea" or
        // any other value gives System.
        return when(termsRepository.termsRegion) {
            "korea", "gdpr" -> TermsDialogType.Custom
            else -> TermsDialogType.System
        }
    }

    override fun getTermsData(): List<TermsContent> {
        return termsRepository.termsData
    }

    override fun submitResult(
        result: List<TermsResult>,
        termsRoot: TermsRoot,
    ) {
        DispatcherScope.defaultCoroutineScope.launch {
            // Metadata-rooted results are stored as initial terms and also set the push agreement
            // status. Login results are stored separately and leave the push status untouched.
            when (termsRoot) {
                TermsRoot.Metadata -> {
                    termsRepository.saveInitialTermsResultData(result)
                    termsRepository.updatePushAgreementStatus(result)
                }

                TermsRoot.Login -> {
                    termsRepository.saveLoginTermsResultData(result)
                }
            }
            // Emitted after whichever branch ran, so true always follows the save.
            resultObserver.flow.emit(true)
        }
    }

    override fun notifyFailure() {
        DispatcherScope.defaultCoroutineScope.launch {
            resultObserver.flow.emit(false)
        }
    }
}
