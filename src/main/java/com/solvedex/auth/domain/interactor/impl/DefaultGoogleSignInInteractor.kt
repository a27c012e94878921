/*
 * Hands Google sign-in and sign-out to GoogleSignInDataSource unchanged, with the same Activity,
 * server client id and delegate; DefaultLoginInteractor calls that data source directly instead.
 */
package com.solvedex.auth.domain.interactor.impl

import android.app.Activity
import com.solvedex.auth.data.datasource.GoogleSignInDataSource
import com.solvedex.auth.domain.interactor.GoogleSignInInteractor
import com.solvedex.auth.manager.GoogleSignInDelegate

class DefaultGoogleSignInInteractor(
    private val dataSource: GoogleSignInDataSource,
) : GoogleSignInInteractor {
    override fun signIn(activity: Activity, serverClientId: String, delegate: GoogleSignInDelegate) =
        dataSource.signIn(activity, serverClientId, delegate)

    override fun signOut(activity: Activity) = dataSource.signOut(activity)
}
