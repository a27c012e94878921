/*
 * Contract for the terms screen: which dialog type to show, which items to list, and how to report
 * the outcome. submitResult takes the TermsRoot, so one screen serves both start-up and login.
 */
package com.solvedex.provisioning.domain.interactor

import com.solvedex.provisioning.domain.model.TermsContent
import com.solvedex.provisioning.domain.model.TermsDialogType
import com.solvedex.provisioning.domain.model.TermsResult
import com.solvedex.provisioning.domain.model.TermsRoot

interface TermsInteractor {
    fun checkTermDialogType(): TermsDialogType
    fun getTermsData(): List<TermsContent>
    fun submitResult(result: List<TermsResult>, termsRoot: TermsRoot)
    fun notifyFailure()
}
