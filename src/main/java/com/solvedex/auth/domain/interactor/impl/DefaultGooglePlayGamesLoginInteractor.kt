/*
 * Passes each Play Games call straight to GooglePlayGamesLoginRepository with the same Activity
 * and delegate, adding no threading, checks or state of its own; results reach the caller only
 * through the delegate that the repository calls.
 */
package com.solvedex.auth.domain.interactor.impl

import android.app.Activity
import com.solvedex.auth.data.repository.GooglePlayGamesLoginRepository
import com.solvedex.auth.domain.interactor.GooglePlayGamesLoginInteractor
import com.solvedex.auth.manager.GooglePlayGamesLoginDelegate
import com.solvedex.auth.manager.GooglePlayGamesOnlyCheckDelegate
import com.solvedex.auth.manager.GooglePlayGamesRecallSessionIdDelegate

class DefaultGooglePlayGamesLoginInteractor(
    private val repository: GooglePlayGamesLoginRepository,
) : GooglePlayGamesLoginInteractor {
    /**
     * Each expression body returns the repository's result, which has to be Unit for these
     * overrides to compile.
     */
    override fun authenticate(activity: Activity, delegate: GooglePlayGamesLoginDelegate) =
        repository.authenticate(activity, delegate)

    /**
     * DefaultLoginInteractor's Play Games button calls manuallyAuthenticate on the data source
     * directly, not through this class.
     */
    override fun manuallyAuthenticate(activity: Activity, delegate: GooglePlayGamesLoginDelegate) =
        repository.manuallyAuthenticate(activity, delegate)

    override fun checkGPGSOnly(activity: Activity, delegate: GooglePlayGamesOnlyCheckDelegate) =
        repository.checkGPGSOnly(activity, delegate)

    override fun getRecallSessionId(activity: Activity, delegate: GooglePlayGamesRecallSessionIdDelegate) =
        repository.getRecallSessionId(activity, delegate)
}
