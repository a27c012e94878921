/*
 * Builds the list of login platforms offered at the gate and passes device login data straight
 * through from GateRepository. Allowed provider strings are mapped to LoginPlatform values.
 * GooglePlay is kept only when the Google Play Games repository reports a GPGS-only link, and None
 * entries are dropped.
 */
package com.solvedex.auth.domain.interactor.impl

import com.solvedex.auth.data.repository.GateRepository
import com.solvedex.auth.data.repository.GooglePlayGamesLoginRepository
import com.solvedex.auth.domain.interactor.OpenGateInteractor
import com.solvedex.auth.domain.model.LoginPlatform
import com.solvedex.core.DeviceIdpLoginData

class DefaultOpenGateInteractor(
    private val gateRepository: GateRepository,
    private val googlePlayGamesLoginRepository: GooglePlayGamesLoginRepository,
) : OpenGateInteractor {

    override fun checkIdpList(): List<LoginPlatform> {
        // A null repository list falls back to every enum value, so None and GooglePlay still
        // reach the filters below.
        val idpList = gateRepository.getAllowedIdpList()?.map {
            when (it) {
                "google" -> LoginPlatform.Google
                "melletia" -> LoginPlatform.SolveDex
                "gpgs" -> LoginPlatform.GooglePlay
                "apple" -> LoginPlatform.Apple
                "facebook" -> LoginPlatform.Facebook
                "guest" -> LoginPlatform.Guest
                else -> LoginPlatform.None
            }
        } ?: LoginPlatform.values().toList()
        val linkedGPGSOnly = googlePlayGamesLoginRepository.isLinkedGPGSOnly()
        // Example: ["google", "gpgs", "x"] with linkedGPGSOnly false maps to [Google, GooglePlay,
        // None] and ends as [Google].
        return idpList.filterNot {
            it == LoginPlatform.GooglePlay && !linkedGPGSOnly
        }.filterNot {
            it == LoginPlatform.None
        }
    }

    override fun getDeviceIdpLoginData(): List<DeviceIdpLoginData>? {
        return gateRepository.getDeviceIdpLoginData()
    }
}
