package com.solvedex.auth.manager

/** The game's answer from AuthManager.googleSignIn. */
interface GoogleSignInDelegate {
    fun onSucceeded(idToken: String, id: String)
    fun onCanceled()
    fun onFailed(message: String)
}
