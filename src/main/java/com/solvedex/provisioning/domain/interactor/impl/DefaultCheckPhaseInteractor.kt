/*
 * Answers which onboarding checks still apply by combining config flags, stored repository state
 * and the current notification permission status. Each config flag can switch its check off
 * outright.
 */
package com.solvedex.provisioning.domain.interactor.impl

import android.Manifest
import android.os.Build
import com.solvedex.core.PermissionChecker
import com.solvedex.core.data.SolveDexConfig
import com.solvedex.provisioning.data.repository.AgetestRepository
import com.solvedex.provisioning.data.repository.TermsRepository
import com.solvedex.provisioning.domain.interactor.CheckPhaseInteractor
import com.solvedex.provisioning.domain.model.TermsState

class DefaultCheckPhaseInteractor(
    private val agetestRepository: AgetestRepository,
    private val termsRepository: TermsRepository,
    private val solveDexConfig: SolveDexConfig
): CheckPhaseInteractor {

    override fun mustTestAge(): Boolean {
        return if (!solveDexConfig.useAgeTest) {
            false
        } else {
            // True only when no stored age-test history exists, so a completed test is not asked
            // again.
            agetestRepository.doesExistHistory().not()
        }
    }

    override fun mustCheckTerms(): Boolean {
        // Both conditions are needed: a MustOpen state with an empty terms list still returns
        // false.
        return termsRepository.termsState == TermsState.MustOpen && termsRepository.termsData.isNotEmpty()
    }

    override fun mustRequestPostNotification(): Boolean {
        return if (!solveDexConfig.requestPostNotificationPermission) {
            false
        } else {
            // Below the TIRAMISU SDK level this returns false whatever the permission state.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionChecker.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
