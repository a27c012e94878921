/*
 * Passes every Play Games call straight to its data source and adds nothing of its own.
 * authenticate, manuallyAuthenticate, checkGPGSOnly and getRecallSessionId each take the activity
 * and a delegate that receives the result. isLinkedGPGSOnly reads the data source's flag again on
 * each call instead of keeping a copy.
 */
package com.solvedex.auth.data.repository

import android.app.Activity
import com.solvedex.auth.data.datasource.GooglePlayGamesLoginDataSource
import com.solvedex.auth.manager.GooglePlayGamesLoginDelegate
import com.solvedex.auth.manager.GooglePlayGamesOnlyCheckDelegate
import com.solvedex.auth.manager.GooglePlayGamesRecallSessionIdDelegate

/** Play Games sign-in, recall and the back end's linked-only answer. */
class GooglePlayGamesLoginRepository(private val dataSource: GooglePlayGamesLoginDataSource) {
    fun isLinkedGPGSOnly(): Boolean = dataSource.isLinkedGPGSOnly

    fun authenticate(activity: Activity, delegate: GooglePlayGamesLoginDelegate) =
        dataSource.authenticate(activity, delegate)

    fun manuallyAuthenticate(activity: Activity, delegate: GooglePlayGamesLoginDelegate) =
        dataSource.manuallyAuthenticate(activity, delegate)

    fun checkGPGSOnly(activity: Activity, delegate: GooglePlayGamesOnlyCheckDelegate) =
        dataSource.checkGPGSOnly(activity, delegate)

    fun getRecallSessionId(activity: Activity, delegate: GooglePlayGamesRecallSessionIdDelegate) =
        dataSource.getRecallSessionId(activity, delegate)
}
