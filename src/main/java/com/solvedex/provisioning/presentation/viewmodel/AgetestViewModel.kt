/*
 * Asks the interactor for the current country's minimum age, checks a selected age against it, and
 * forwards the final result, or a failure, to the interactor.
 */
package com.solvedex.provisioning.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.solvedex.core.CultureManager
import com.solvedex.provisioning.domain.interactor.AgetestInteractor

class AgetestViewModel(private val agetestInteractor: AgetestInteractor) : ViewModel() {
    private var _isForceDestroyed = true                        // 사용자가 도중에 화면을 강제 종료한 경우 적용되는 flag

    fun getMinAge(): Int {
        return agetestInteractor.getMinAge(CultureManager.getCurrentCountry())
    }

    fun doesPassedTest(selectedAge: Int): Boolean {
        return agetestInteractor.isAboveMinAge(selectedAge, CultureManager.getCurrentCountry())
    }

    fun agetestFinished(selectedAge: Int) {
        agetestInteractor.submitResult(selectedAge)
    }

    fun activityForceDestroyed() {
        agetestInteractor.notifyFailure()
    }

    fun isForceDestroyed() : Boolean { return _isForceDestroyed }
    private fun setForceDestroyed(forceDestroyed: Boolean) { _isForceDestroyed = forceDestroyed }
    /**
     * The flag starts true and this is the only call that changes it, so it stays false once
     * cleared.
     */
    fun markAsNormalFinish() { setForceDestroyed(false) }
}
