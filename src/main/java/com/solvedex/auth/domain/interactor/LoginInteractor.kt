/*
 * Starts a login with one platform or a saved device account, or cancels the gate; no method
 * returns the outcome.
 */
package com.solvedex.auth.domain.interactor

import com.solvedex.auth.domain.model.LoginPlatform

interface LoginInteractor {
    fun startGoogleLogin()
    fun startGooglePlayGamesLogin()
    fun startAppleLogin()
    fun startFacebookLogin()
    fun startEmailLogin()
    fun startGuestLogin()
    fun startDeviceIdpLogin(platform: LoginPlatform, memberId: Long, email: String, canAutoLogin: Boolean)
    fun cancelLogin()
}
