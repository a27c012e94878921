/*
 * Play Games sign-in entry points that report through a delegate instead of a return value:
 * automatic and manual sign-in, the linked-only check and the recall session id, each run on an
 * Activity.
 */
package com.solvedex.auth.domain.interactor

import android.app.Activity
import com.solvedex.auth.manager.GooglePlayGamesLoginDelegate
import com.solvedex.auth.manager.GooglePlayGamesOnlyCheckDelegate
import com.solvedex.auth.manager.GooglePlayGamesRecallSessionIdDelegate

interface GooglePlayGamesLoginInteractor {
    fun authenticate(activity: Activity, delegate: GooglePlayGamesLoginDelegate)
    fun manuallyAuthenticate(activity: Activity, delegate: GooglePlayGamesLoginDelegate)
    fun checkGPGSOnly(activity: Activity, delegate: GooglePlayGamesOnlyCheckDelegate)
    fun getRecallSessionId(activity: Activity, delegate: GooglePlayGamesRecallSessionIdDelegate)
}
