/*
 * Decides whether a user passes an age gate and reports the outcome. getMinAge maps a country code
 * to a minimum age, and isAboveMinAge compares an age against it. submitResult and notifyFailure
 * publish true or false on the observer's flow from the shared default coroutine scope, with
 * submitResult persisting the chosen age first.
 */
package com.solvedex.provisioning.domain.interactor.impl

import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.provisioning.data.repository.AgetestRepository
import com.solvedex.provisioning.domain.interactor.AgetestInteractor
import com.solvedex.provisioning.domain.observer.AgetestObserver
import kotlinx.coroutines.launch

class DefaultAgetestInteractor(
    private val agetestRepository: AgetestRepository,
    private val resultObserver: AgetestObserver,
): AgetestInteractor {

    override fun isAboveMinAge(age: Int, countryCode: String): Boolean {
        // The bound is inclusive: age 16 with "de" gives minimum 16 and returns true, while age 15
        // returns false.
        return age >= getMinAge(countryCode)
    }

    override fun getMinAge(countryCode: String): Int {
        // Uppercasing makes the lookup case-insensitive, so "kr" gives 14; any unlisted code falls
        // through to 13.
        return when(countryCode.uppercase()) {
            "KR" -> 14
            "AT" -> 14
            "BG" -> 16
            "HR" -> 16
            "CY" -> 14
            "CZ" -> 15
            "FR" -> 15
            "DE" -> 16
            "GR" -> 15
            "HU" -> 16
            "IE" -> 16
            "IT" -> 14
            "LT" -> 14
            "LU" -> 16
            "NL" -> 16
            "PL" -> 16
            "RO" -> 16
            "SK" -> 16
            "SI" -> 16
            "ES" -> 14
            "AW" -> 16
            "BQ" -> 16
            "CW" -> 16
            "SX" -> 16
            "SM" -> 16
            "VN" -> 15
            "CL" -> 14
            "CO" -> 14
            "PE" -> 14
            "VE" -> 14
            "RS" -> 15
            else -> 13
        }
    }

    override fun submitResult(selectedAge: Int) {
        // Returns to the caller at once; inside the coroutine the save finishes before true is
        // emitted, so observers see success only after the age is stored.
        DispatcherScope.defaultCoroutineScope.launch {
            agetestRepository.saveResult(selectedAge)
            resultObserver.flow.emit(true)
        }
    }

    override fun notifyFailure() {
        DispatcherScope.defaultCoroutineScope.launch {
            resultObserver.flow.emit(false)
        }
    }
}
