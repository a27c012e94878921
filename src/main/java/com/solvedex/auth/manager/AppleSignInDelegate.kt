package com.solvedex.auth.manager

/** The game's answer from AuthManager.appleSignIn. */
interface AppleSignInDelegate {
    fun appleSignInOnSucceeded(code: String)
    fun appleSignInOnFailed(errorMessage: String)
}
