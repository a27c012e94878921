/*
 * Each start method gets a credential from one platform's sign-in flow on the current activity and
 * ends in login. login posts a LoginRequest on the IO dispatcher and maps the result. On success,
 * loggedIn stores the member id and token, may open the terms screen and wait on TermsObserver,
 * then uploads the terms. Every outcome leaves as a GateState emitted on GateStateObserver's
 * shared flow from the main scope. Cancelled platform flows only log, so they emit no state.
 */
package com.solvedex.auth.domain.interactor.impl

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.facebook.login.LoginManager
import com.google.gson.JsonObject
import com.melletia.plugin.base.CurrentActivity
import com.solvedex.auth.data.datasource.GooglePlayGamesLoginDataSource
import com.solvedex.auth.data.datasource.GoogleSignInDataSource
import com.solvedex.auth.data.dto.LoginRequest
import com.solvedex.auth.data.dto.LoginResponse
import com.solvedex.auth.data.service.LoginRemoteService
import com.solvedex.auth.domain.interactor.LoginInteractor
import com.solvedex.auth.domain.model.GateState
import com.solvedex.auth.domain.model.LoginPlatform
import com.solvedex.auth.domain.observer.GateStateObserver
import com.solvedex.auth.manager.AppleSignInDelegate
import com.solvedex.auth.manager.AuthManager
import com.solvedex.auth.manager.GoogleSignInDelegate
import com.solvedex.auth.manager.GooglePlayGamesLoginDelegate
import com.solvedex.core.Gateway
import com.solvedex.core.data.SolveDexConfig
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.domain.interactor.DeviceSecretInteractor
import com.solvedex.core.exception.SolveDexAPIException
import com.solvedex.core.network.ErrorNetworkResult
import com.solvedex.core.network.ErrorSolveDexResult
import com.solvedex.core.network.Success
import com.solvedex.core.network.entity.SolveDexResponseCode
import com.solvedex.core.network.toNetworkResult
import com.solvedex.core.network.toSolveDexResponse
import com.solvedex.core.ui.SolveDexWebView
import com.solvedex.core.storage.PlayerPrefsUtil
import com.solvedex.core.util.Logger
import com.solvedex.identifier.manager.IdentifierManager
import com.solvedex.provisioning.data.repository.TermsRepository
import com.solvedex.provisioning.domain.interactor.ExtraTermsInteractor
import com.solvedex.provisioning.domain.model.TermsRoot
import com.solvedex.provisioning.domain.observer.TermsObserver
import com.solvedex.provisioning.presentation.view.TermsActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Behind each gate button: gets the platform's credential, logs in to the back end with it, keeps
 * the member id and access token, sends the device's saved terms, and ends the gate through
 * GateStateObserver. A platform sign-in that the user cancels leaves the gate open.
 */
class DefaultLoginInteractor(
    private val loginRemoteService: LoginRemoteService,
    private val googleSignInDataSource: GoogleSignInDataSource,
    private val googlePlayGamesLoginDataSource: GooglePlayGamesLoginDataSource,
    private val deviceSecretInteractor: DeviceSecretInteractor,
    // Provisioning's bindings, resolved when a login first uses them.
    private val termsRepository: Lazy<TermsRepository>,
    private val extraTermsInteractor: Lazy<ExtraTermsInteractor>,
    private val termsObserver: Lazy<TermsObserver>,
    private val gateStateObserver: GateStateObserver,
    private val solveDexConfig: SolveDexConfig,
) : LoginInteractor {

    /**
     * The web auth client id from SolveDexConfig is passed as the server client id; the id token,
     * not the account id, becomes the credential, and a failure is reported with the Unknown code.
     */
    override fun startGoogleLogin() {
        googleSignInDataSource.signIn(CurrentActivity.get(), solveDexConfig.googleWebAuthClientId, object : GoogleSignInDelegate {
            override fun onSucceeded(idToken: String, id: String) = login(LoginPlatform.Google, idToken)
            override fun onCanceled() = Logger.d("Google sign-in cancelled")
            override fun onFailed(message: String) = emit(GateState.Failed(SolveDexResponseCode.Unknown.code, message))
        })
    }

    /**
     * Uses the data source's manual flow; the server-side access token becomes the credential, the
     * recall session id is dropped, and the platform's own failure code is passed through as-is.
     */
    override fun startGooglePlayGamesLogin() {
        googlePlayGamesLoginDataSource.manuallyAuthenticate(CurrentActivity.get(), object : GooglePlayGamesLoginDelegate {
            override fun onSucceeded(serverSideAccessToken: String, recallSessionId: String) =
                login(LoginPlatform.GooglePlay, serverSideAccessToken)
            override fun onFailed(code: Int, message: String) = emit(GateState.Failed(code, message))
            override fun onCancel() = Logger.d("Play Games sign-in cancelled")
        })
    }

    override fun startAppleLogin() {
        // The back end's Apple sign-in page answers with the authorization code.
        AuthManager.appleSignIn(CurrentActivity.get(), Gateway.reception + APPLE_LOGIN_PAGE, object : AppleSignInDelegate {
            override fun appleSignInOnSucceeded(code: String) = login(LoginPlatform.Apple, code)
            // A failed or ended Apple flow only logs, so no Failed state is emitted and the gate
            // stays open.
            override fun appleSignInOnFailed(errorMessage: String) = Logger.d("Apple sign-in ended: $errorMessage")
        })
    }

    override fun startFacebookLogin() {
        // Requests the public_profile and email permissions; the returned access token string is
        // the credential, and errors map to the Unknown code.
        LoginManager.getInstance().logIn(CurrentActivity.get(), listOf("public_profile", "email"), object : LoginManager.Callback {
            override fun onSuccess(accessToken: String) = login(LoginPlatform.Facebook, accessToken)
            override fun onCancel() = Logger.d("Facebook login cancelled")
            override fun onError(message: String) = emit(GateState.Failed(SolveDexResponseCode.Unknown.code, message))
        })
    }

    override fun startEmailLogin() {
        // The back end's e-mail login page in the SDK's web view, over the gate. The page ends by
        // going to EMAIL_LOGIN_DONE with the login code; closing it leaves the gate open.
        val activity = CurrentActivity.get()
        // Adding a view has to happen on the UI thread; runOnUiThread runs the block at once if
        // the caller is already on it.
        activity.runOnUiThread {
            val webView = ComposeView(activity)
            // Removes the ComposeView from the parent that addContentView gave it; after the first
            // removal the parent is null, so a second call does nothing.
            val close = { (webView.parent as? ViewGroup)?.removeView(webView); Unit }
            webView.setContent {
                SolveDexWebView(
                    url = Gateway.reception + EMAIL_LOGIN_PAGE,
                    shouldOverrideUrl = { url ->
                        val done = url.startsWith(EMAIL_LOGIN_DONE)
                        if (done) {
                            close()
                            login(LoginPlatform.SolveDex, Uri.parse(url).getQueryParameter("code").orEmpty())
                        }
                        done
                    },
                    onClose = close,
                )
            }
            // Full-screen over the activity's content, so it covers the gate until close removes
            // it.
            activity.addContentView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * No credential, and memberId stays null, so login sends an empty device secret too.
     */
    override fun startGuestLogin() = login(LoginPlatform.Guest, "")

    /**
     * With canAutoLogin, the saved member id goes with an empty credential, and login adds the
     * device secret because memberId is non-null. Otherwise the platform's own flow runs again and
     * logs in without the member id. Platforms with no flow here, such as Guest, fall back to the
     * member-id login.
     */
    override fun startDeviceIdpLogin(platform: LoginPlatform, memberId: Long, email: String, canAutoLogin: Boolean) {
        if (canAutoLogin) {
            // A previous account of this device logs in again with the device secret.
            login(platform, "", memberId)
            return
        }
        when (platform) {
            LoginPlatform.Google -> startGoogleLogin()
            LoginPlatform.GooglePlay -> startGooglePlayGamesLogin()
            LoginPlatform.Apple -> startAppleLogin()
            LoginPlatform.Facebook -> startFacebookLogin()
            LoginPlatform.SolveDex -> startEmailLogin()
            else -> login(platform, "", memberId)
        }
    }

    /**
     * Ends the gate as closed (Back) rather than Failed.
     */
    override fun cancelLogin() = emit(GateState.Back)

    /**
     * A non-null memberId makes this a device-secret login, so the secret is read and sent; null
     * sends an empty secret. Launching on the main scope keeps loggedIn and emit there, with only
     * the request itself on IO.
     */
    private fun login(platform: LoginPlatform, credential: String, memberId: Long? = null) {
        DispatcherScope.mainCoroutineScope.launch {
            val result = withContext(DispatcherScope.ioDispatcher) {
                // Any exception while reading the secret, executing the call or converting its
                // result becomes ErrorNetworkResult, so the when below always has a result to map.
                runCatching {
                    loginRemoteService.login(
                        LoginRequest(
                            idp = platform.alias,
                            credential = credential,
                            melletia_id = IdentifierManager.getMelletiaId(),
                            member_id = memberId,
                            device_secret = if (memberId != null) deviceSecretInteractor.get() else "",
                        )
                    ).execute().toNetworkResult().toSolveDexResponse()
                }.getOrElse { ErrorNetworkResult(it) }
            }
            // Success goes on to loggedIn; a back-end code becomes Failed(code, "Login failed:
            // <code name>"); a network error is handled below.
            when (result) {
                is Success -> loggedIn(result.data)
                is ErrorSolveDexResult -> emit(GateState.Failed(result.data.code.code, "Login failed: ${result.data.code.name}"))
                is ErrorNetworkResult -> {
                    // For example, an IOException from execute() is not a SolveDexAPIException, so
                    // the state is Failed(HttpError.code, "Login failed: " plus its message).
                    val code = (result.throwable as? SolveDexAPIException)?.responseCode ?: SolveDexResponseCode.HttpError
                    emit(GateState.Failed(code.code, "Login failed: ${result.throwable.message}"))
                }
            }
        }
    }

    /**
     * mid and token are stored before the terms step, so they stay stored even when the terms are
     * refused below.
     */
    private suspend fun loggedIn(response: LoginResponse) {
        PlayerPrefsUtil.setLastLoggedInMid(response.mid)
        PlayerPrefsUtil.setAccessToken(response.access_token)
        // When terms_contents is present, it is wrapped as {"terms_contents": ...} and stored with
        // its type and region; when absent, the whole terms step is skipped.
        if (response.terms_contents != null) {
            val contents = JsonObject().apply { add("terms_contents", response.terms_contents) }
            extraTermsInteractor.value.updateLoginExtraTermsData(response.terms_type, response.terms_region, contents.toString())
            // New terms for this member: the terms screen asks them before the gate ends.
            if (extraTermsInteractor.value.mustOpen() && !agreeLoginTerms()) {
                // Refusing ends the gate as Failed with the Unknown code and skips the terms
                // upload.
                emit(GateState.Failed(SolveDexResponseCode.Unknown.code, "The login terms were not agreed"))
                return
            }
        }
        // getOrThrow turns a failed Result into an exception for runCatching to catch; an upload
        // failure is only logged and the gate still succeeds.
        withContext(DispatcherScope.ioDispatcher) {
            runCatching { termsRepository.value.updateTermsToServer(response.access_token).getOrThrow() }
                .onFailure { Logger.e("updateTermsToServer failed: ${it.message}", tr = it) }
        }
        emit(GateState.Succeeded)
    }

    /** Opens the terms screen for the login's terms and waits for its answer (TermsObserver). */
    private suspend fun agreeLoginTerms(): Boolean = coroutineScope {
        // UNDISPATCHED starts collecting before the terms activity is launched, so an answer sent
        // as soon as it opens is not missed; only the first answer is taken.
        val answer = async(start = CoroutineStart.UNDISPATCHED) { termsObserver.value.flow.first() }
        val activity = CurrentActivity.get()
        activity.startActivity(
            Intent(activity, TermsActivity::class.java).putExtra(TermsActivity.EXTRA_TERMS_ROOT, TermsRoot.Login.name)
        )
        // Suspends until the terms screen answers; coroutineScope cancels the waiting collector if
        // the caller is cancelled.
        answer.await()
    }

    /**
     * Emits from a new main-scope coroutine so callers need not suspend; on a MutableSharedFlow
     * with no replay, a state emitted while nobody collects is dropped.
     */
    private fun emit(state: GateState) {
        DispatcherScope.mainCoroutineScope.launch { gateStateObserver.flow.emit(state) }
    }

    companion object {
        /**
         * Paths appended to Gateway.reception, as in reception + "login/apple"; EMAIL_LOGIN_DONE
         * is matched as a prefix of the web view's URL.
         */
        private const val APPLE_LOGIN_PAGE = "login/apple"
        private const val EMAIL_LOGIN_PAGE = "login/email"
        private const val EMAIL_LOGIN_DONE = "solvedex-login://done"
    }
}
