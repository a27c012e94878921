/*
 * Signs a player in through Play Games Services, requests recall access and reports each outcome
 * to a delegate callback. Play Games Task listeners are bridged into coroutines on the main scope,
 * the requests run on the IO dispatcher, and each result is handed back on the main scope. The
 * first authenticate call is the automatic attempt: it tries recall access first and falls back to
 * the sign-in flow flagged as auto login. Later calls take the manual path, which also fetches a
 * server-side access token. The cached recall session id and the time of the last successful
 * recall request are shared, so getRecallSessionId can answer from the cache inside a 60-second
 * window.
 */
package com.solvedex.auth.data.datasource

import android.app.Activity
import com.solvedex.auth.data.dto.LinkedGPGSOnlyRequest
import com.solvedex.auth.data.dto.LinkedGPGSOnlyResponse
import com.solvedex.auth.data.service.LinkedGPGSOnlyRemoteService
import com.solvedex.auth.manager.GooglePlayGamesLoginDelegate
import com.solvedex.auth.manager.GooglePlayGamesOnlyCheckDelegate
import com.solvedex.auth.manager.GooglePlayGamesRecallSessionIdDelegate
import com.solvedex.core.data.SolveDexConfig
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.domain.observer.MetadataReceiveObserver
import com.solvedex.core.network.NetworkResult
import com.solvedex.core.network.Success
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.core.network.toSolveDexResponse
import com.solvedex.core.network.toNetworkResult
import com.solvedex.core.util.Logger
import com.google.android.gms.games.AuthenticationResult
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GooglePlayGamesLoginDataSource(
    private val solveDexConfig: SolveDexConfig,
    private val metadataReceiveObserver: MetadataReceiveObserver,
    private val linkedGPGSOnlyRemoteService: LinkedGPGSOnlyRemoteService
) {

    companion object {
        /**
         * Width in seconds of the window in which getRecallSessionId reuses the cached session id
         * instead of asking Play Games again.
         */
        private const val RECALL_ACCESS_REQUEST_LIMIT_SECONDS = 60
    }

    /**
     * Written only by a successful requestRecallAccess, so it holds the latest id obtained, or the
     * empty string if none was ever obtained.
     */
    private var _cachedRecallSessionId: String = ""
    /**
     * Set once authenticate has started its automatic attempt, so every later authenticate call
     * goes to the manual sign-in path.
     */
    private var _triedAutoLogin = false
    /**
     * Unix time in seconds of the last successful recall request; starting at 0 puts the first
     * getRecallSessionId call outside the window.
     */
    private var _lastRecallAccessRequestTime: Long = 0

    /**
     * Updated only by checkGPGSOnly; it stays false until a check gets a Success response that
     * says so.
     */
    var isLinkedGPGSOnly: Boolean = false
        private set

    fun authenticate(activity: Activity, delegate: GooglePlayGamesLoginDelegate) {
        if (_triedAutoLogin) {
            Logger.w("Already tried auto login. Use manuallyAuthenticate.")
            manuallyAuthenticate(activity, delegate)
            return
        }
        // The SDK is initialized before the first client is created, and only on this first path.
        PlayGamesSdk.initialize(activity)
        val signInClient = PlayGames.getGamesSignInClient(activity)
        // Only cancellation is checked here; any other completion goes on to try recall access.
        signInClient.isAuthenticated.addOnCompleteListener { task: Task<AuthenticationResult> ->
            if (task.isCanceled) {
                delegate.onCancel()
                return@addOnCompleteListener
            }
            DispatcherScope.mainCoroutineScope.launch {
                val recallSessionId = withContext(DispatcherScope.ioDispatcher) {
                    requestRecallAccess(activity)
                }
                // Without a recall session, fall back to the sign-in flow as an auto login
                if (recallSessionId == "") {
                    manuallyAuthenticateInternal(activity, delegate, true)
                    return@launch
                }
                // Recall alone succeeded, so no server-side access token is passed.
                delegate.onSucceeded("", recallSessionId)
            }
        }
        // Set as soon as the listener is registered, before the asynchronous result arrives.
        _triedAutoLogin = true
    }

    fun manuallyAuthenticate(activity: Activity, delegate: GooglePlayGamesLoginDelegate) {
        manuallyAuthenticateInternal(activity, delegate, false)
    }

    internal fun manuallyAuthenticateInternal(
        activity: Activity,
        delegate: GooglePlayGamesLoginDelegate,
        isAutoLogin: Boolean
    ) {
        // Shows the interactive sign-in and gets the authentication result from its Task.
        PlayGames.getGamesSignInClient(activity).signIn()
            .addOnCompleteListener { task: Task<AuthenticationResult> ->
                if (task.isCanceled) {
                    delegate.onCancel()
                    return@addOnCompleteListener
                }
                DispatcherScope.mainCoroutineScope.launch {
                    // task.result is read only after isSuccessful, because the && short-circuits
                    // on a failed task.
                    val isSuccess = task.isSuccessful && task.result.isAuthenticated
                    if (isSuccess.not()) {
                        // A failed auto login moves on to the manual flow, whose own failure is
                        // reported through onFailed.
                        if (isAutoLogin) {
                            manuallyAuthenticate(activity, delegate)
                        } else {
                            delegate.onFailed(
                                SolveDexResponseCode.GPGSLoginError.code,
                                "Failed on manually login - ${task.exception}"
                            )
                        }
                        return@launch
                    }
                    // Auto login skips the token request and reports success with an empty token;
                    // the manual flow needs a token.
                    val serverSideAccessToken = if (isAutoLogin) {
                        ""
                    } else {
                        withContext(DispatcherScope.ioDispatcher) {
                            requestServerSideAccessToken(activity)
                        }
                    }
                    if (isAutoLogin.not() && serverSideAccessToken == "") {
                        delegate.onFailed(
                            SolveDexResponseCode.GPGSLoginError.code,
                            "Failed on request server side access token"
                        )
                        return@launch
                    }
                    // Both flows need a recall session id; a successful request here also
                    // refreshes the cache and the rate-limit time.
                    val recallSessionId = withContext(DispatcherScope.ioDispatcher) {
                        requestRecallAccess(activity)
                    }
                    if (recallSessionId == "") {
                        delegate.onFailed(
                            SolveDexResponseCode.GPGSLoginError.code,
                            "Failed on request recall access"
                        )
                        return@launch
                    }
                    delegate.onSucceeded(serverSideAccessToken, recallSessionId)
                }
            }
    }

    /**
     * The token request and the backend call both run on the IO dispatcher; the delegate is called
     * only after withContext returns, back on the main scope.
     */
    fun checkGPGSOnly(activity: Activity, delegate: GooglePlayGamesOnlyCheckDelegate) {
        DispatcherScope.mainCoroutineScope.launch {
            withContext(DispatcherScope.ioDispatcher) {
                val serverSideAccessToken = requestServerSideAccessToken(activity)
                if (serverSideAccessToken == "") {
                    isLinkedGPGSOnly = false
                } else {
                    // Any non-Success response, or no answer at all, counts as not GPGS-only.
                    isLinkedGPGSOnly = try {
                        val result = linkedGPGSOnly(serverSideAccessToken).toSolveDexResponse()
                        // Any response other than Success leaves the flag false, and thrown
                        // exceptions are caught below.
                        if (result is Success) result.data.is_gpgs_only_idp else false
                    } catch (e: Exception) {
                        false
                    }
                }
            }
            delegate.onResult(isLinkedGPGSOnly)
        }
    }

    fun getRecallSessionId(activity: Activity, delegate: GooglePlayGamesRecallSessionIdDelegate) {
        // Example: last success at 1000 s. A call at 1059 s gives 59 < 60 and returns the cached
        // id. A call at 1060 s gives 60, which is not below 60, so a new id is requested.
        if (isWithinRateLimit().not()) {
            requestNewRecallSessionId(activity, delegate)
        } else {
            delegate.onResult(_cachedRecallSessionId)
        }
    }

    private fun isWithinRateLimit(): Boolean {
        val currentTime = System.currentTimeMillis() / 1000 // Unix 시간 (초 단위)
        // Both times are whole seconds, so the window is measured at one-second granularity.
        return (currentTime - _lastRecallAccessRequestTime) < RECALL_ACCESS_REQUEST_LIMIT_SECONDS
    }

    private fun updateLastRequestTime() {
        _lastRecallAccessRequestTime = System.currentTimeMillis() / 1000 // Unix 시간 (초 단위)
    }

    /**
     * Checks the authentication state first, then requests recall access; success or failure is
     * not examined, only cancellation.
     */
    private fun requestNewRecallSessionId(
        activity: Activity,
        delegate: GooglePlayGamesRecallSessionIdDelegate
    ) {
        PlayGames.getGamesSignInClient(activity)
            .isAuthenticated
            .addOnCompleteListener { task ->
                if (task.isCanceled) {
                    // On cancellation the caller still gets the last cached id, which may be
                    // empty.
                    delegate.onResult(_cachedRecallSessionId)
                    return@addOnCompleteListener
                }
                DispatcherScope.mainCoroutineScope.launch {
                    val recallSessionId = withContext(DispatcherScope.ioDispatcher) {
                        requestRecallAccess(activity)
                    }
                    // An empty string here means the recall request failed; in that case the cache
                    // and the request time are left unchanged.
                    delegate.onResult(recallSessionId)
                }
            }

    }

    /**
     * Turns the callback-based Task into a suspend call, asking for a token for the configured web
     * client id without forcing a refresh.
     */
    internal suspend fun requestServerSideAccessToken(activity: Activity): String {
        return suspendCoroutine {
            val client = PlayGames.getGamesSignInClient(activity)

            client.requestServerSideAccess(
                solveDexConfig.googleWebAuthClientId,
                /* forceRefreshToken= */ false
            ).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    it.resume(task.result)
                } else {
                    // Any failure resumes with the empty string, which callers treat as "no
                    // token".
                    it.resume("")
                }
            }
        }
    }

    /**
     * Resumes exactly once, from the listener, with either the new session id or the empty string.
     */
    internal suspend fun requestRecallAccess(activity: Activity): String {
        return suspendCoroutine { continuation ->
            val recallClient = PlayGames.getRecallClient(activity)

            recallClient.requestRecallAccess()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // The cache and the rate-limit timestamp change only on success, so failed
                        // attempts do not restart the window.
                        _cachedRecallSessionId = task.result.sessionId
                        updateLastRequestTime()
                        continuation.resume(_cachedRecallSessionId)
                    } else {
                        continuation.resume("")
                    }
                }
        }
    }

    /**
     * Makes a synchronous execute call, which is why checkGPGSOnly calls it from the IO
     * dispatcher; exceptions propagate to the caller's catch block.
     */
    internal suspend fun linkedGPGSOnly(serverSideAccessToken: String): NetworkResult<LinkedGPGSOnlyResponse> {
        val response = linkedGPGSOnlyRemoteService.linkedGPGSOnly(
            LinkedGPGSOnlyRequest(serverSideAccessToken = serverSideAccessToken)
        ).execute()
        return response.toNetworkResult()
    }
}
