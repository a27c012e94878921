/*
 * Contract for the age test: the country's minimum age, the check against it, and the outcome.
 */
package com.solvedex.provisioning.domain.interactor

interface AgetestInteractor {
    fun isAboveMinAge(age: Int, countryCode: String): Boolean
    fun getMinAge(countryCode: String): Int
    fun submitResult(selectedAge: Int)
    fun notifyFailure()
}
