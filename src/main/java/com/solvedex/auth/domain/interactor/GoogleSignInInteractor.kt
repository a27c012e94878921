/*
 * Google sign-in and sign-out on an Activity; sign-in results arrive through the delegate.
 */
package com.solvedex.auth.domain.interactor

import android.app.Activity
import com.solvedex.auth.manager.GoogleSignInDelegate

interface GoogleSignInInteractor {
    fun signIn(activity: Activity, serverClientId: String, delegate: GoogleSignInDelegate)
    fun signOut(activity: Activity)
}
