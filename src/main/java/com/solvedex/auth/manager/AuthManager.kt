/*
 * Provides a single entry point that callers use to overlay sign-in and promotion screens on an
 * activity and to reach the injected login interactors. Each screen is a full-size view added on
 * the UI thread with addContentView. A coroutine then collects a state flow and, on a final state,
 * calls the delegate, then detaches and disposes the view. The gate view model is cached across
 * calls. Each open cancels the previous collector job, so only the latest gate and the latest
 * promotion screen are observed.
 */
package com.solvedex.auth.manager

import android.app.Activity
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.viewModelScope
import com.solvedex.auth.di.AuthModule
import com.solvedex.auth.domain.interactor.GooglePlayGamesLoginInteractor
import com.solvedex.auth.domain.interactor.GoogleSignInInteractor
import com.solvedex.auth.domain.model.GateState.Back
import com.solvedex.auth.domain.model.GateState.Failed
import com.solvedex.auth.domain.model.GateState.Succeeded
import com.solvedex.auth.domain.observer.GateStateObserver
import com.solvedex.auth.presentation.data.PromotionUiState.ErrorState
import com.solvedex.auth.presentation.data.PromotionUiState.SucceededRewardState
import com.solvedex.auth.presentation.observer.GateBackKeyObserver
import com.melletia.plugin.applesignin.AppleSignInView
import com.solvedex.auth.presentation.view.PromotionView
import com.solvedex.auth.presentation.view.PromotionViewLayout
import com.solvedex.auth.presentation.viewmodel.GateViewModel
import com.solvedex.auth.presentation.viewmodel.PromotionViewModel
import com.solvedex.breadcrumb.Breadcrumb
import com.solvedex.core.AuthGateMetadataManager
import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.di.SolveDexKoinContext
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.util.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.inject

object AuthManager : SolveDexKoinComponent {
    init {
        // Adds the auth module to the shared Koin app when one exists; if koinApp is null, nothing
        // is added here.
        SolveDexKoinContext.koinApp?.modules(AuthModule.module)
    }

    /**
     * Its flow supplies the Succeeded, Failed and Back states that close the gate in openGate.
     */
    private val gateStateObserver: GateStateObserver by inject()

    /**
     * The gate's key listener calls backKeyProcess on it when Back or Escape is released.
     */
    internal val gateBackKeyObserver: GateBackKeyObserver by inject()

    /**
     * Gives the device secret, anonymous id, melletia id, mid and auth adapter used by the methods
     * below.
     */
    private val authGateMetadataManager: AuthGateMetadataManager by inject()

    private val googlePlayGamesLoginInteractor: GooglePlayGamesLoginInteractor by inject()

    private val googleSignInInteractor: GoogleSignInInteractor by inject()

    private val breadcrumb: Breadcrumb by inject()

    /**
     * Null until the first openGate; later gates reuse this instance instead of injecting a new
     * one.
     */
    internal var gateViewModel: GateViewModel? = null

    /**
     * Holds the collector of the most recent gate; the next openGate cancels it.
     */
    private var gateStateJob: Job? = null

    private var promotionJob: Job? = null

    /**
     * Resolved on first use after adding AuthModule again; its viewModelScope runs both the click
     * handler and the state collector in openPromotionView.
     */
    internal val promotionViewModel: PromotionViewModel by lazy {
        SolveDexKoinContext.koinApp?.modules(AuthModule.module)
        inject<PromotionViewModel>().value
    }

    @JvmStatic
    fun appleSignIn(activity: Activity, url: String, delegate: AppleSignInDelegate) {
        activity.runOnUiThread {
            // Declared before it is built so that the listener, passed to the constructor, can
            // refer to the view it must remove.
            lateinit var webView: AppleSignInView
            // The page's answer comes on the web view's own thread: it is handled on the main one.
            webView = AppleSignInView(activity, object : AppleSignInView.IAppleSignInListener {
                override fun onResponseToken(identityToken: String) = activity.runOnUiThread {
                    (webView.parent as? ViewGroup)?.removeView(webView)
                    // The view is removed before the delegate runs; the safe cast skips removal
                    // when the view has no parent.
                    delegate.appleSignInOnSucceeded(identityToken)
                }

                override fun onCancel() = activity.runOnUiThread {
                    (webView.parent as? ViewGroup)?.removeView(webView)
                    // Cancellation is reported as a failure with the fixed message "cancelled".
                    delegate.appleSignInOnFailed("cancelled")
                }
            }, url).apply {
                setForegroundGravity(Gravity.CENTER)
                // Focus lets the view receive key events; being clickable stops touches from
                // reaching the content below.
                isFocusableInTouchMode = true
                requestFocus()
                isClickable = true
            }
            val layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // addContentView places the view above the existing content instead of replacing it.
            activity.addContentView(webView, layoutParams)
        }
    }

    @JvmStatic
    fun openGate(activity: Activity, delegate: GateDelegate) {
        val composeView = ComposeView(activity)
        // The first call injects the view model; later calls call initiate() on the cached one.
        if (gateViewModel == null) {
            gateViewModel = inject<GateViewModel>().value
        } else {
            gateViewModel!!.initiate()
        }
        activity.runOnUiThread {
            composeView.apply {
                setContent {
                    AuthGateComposable()
                }
                setForegroundGravity(Gravity.CENTER)
                isFocusableInTouchMode = true
                requestFocus()
                // Back or Escape is consumed; on release it is forwarded to the gate.
                setOnKeyListener(object : View.OnKeyListener {
                    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                            // ACTION_DOWN is consumed but ignored, so one press of Back runs
                            // backKeyProcess only once.
                            if (event?.action == KeyEvent.ACTION_UP) {
                                DispatcherScope.mainCoroutineScope.launch {
                                    gateBackKeyObserver.backKeyProcess()
                                }
                            }
                            return true
                        }
                        // Other keys are not consumed, so normal dispatch continues.
                        return false
                    }
                })
                isClickable = true
            }
            val layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            activity.addContentView(composeView, layoutParams)
        }
        // Stops the previous gate's collector, so its delegate is not called for this gate's
        // states.
        gateStateJob?.cancel()
        gateStateJob = DispatcherScope.mainCoroutineScope.launch {
            // Collection does not stop after a final state; the job ends only when the next
            // openGate cancels it.
            gateStateObserver.flow.collect {
                when (it) {
                    is Succeeded -> {
                        // On success the delegate is told first, then the view is detached and
                        // disposed, then the view model is cleared.
                        delegate.gateOnSucceeded()
                        (composeView.parent as ViewGroup).removeView(composeView)
                        composeView.disposeComposition()
                        gateViewModel?.onCleared()
                    }
                    is Failed -> {
                        delegate.gateOnFailed(it.code, it.errorMessage)
                        (composeView.parent as ViewGroup).removeView(composeView)
                        composeView.disposeComposition()
                        gateViewModel?.onCleared()
                    }
                    is Back -> {
                        (composeView.parent as ViewGroup).removeView(composeView)
                        // Back closes the view without a delegate call and without clearing the
                        // view model, which the next openGate then calls initiate() on.
                        composeView.disposeComposition()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getDeviceSecret(): String = authGateMetadataManager.getDeviceSecret().orEmpty()

    @JvmStatic
    fun updateDeviceSecret(deviceSecret: String) {
        // Failures are logged and not rethrown; the breadcrumb report is also wrapped, so a
        // failure in reporting cannot escape either.
        runCatching {
            authGateMetadataManager.updateDeviceSecret(deviceSecret)
        }.onFailure { e ->
            Logger.e("updateDeviceSecret failed: ${e.message}", tr = e)
            runCatching {
                breadcrumb.solvedexLogError(
                    "updateDeviceSecretFailed",
                    mapOf(
                        "error" to (e.message ?: "unknown"),
                        "errorClass" to e.javaClass.simpleName
                    )
                )
            }
        }
    }

    @JvmStatic
    fun loginGooglePlayGames(activity: Activity, delegate: GooglePlayGamesLoginDelegate) {
        // This method and the others that forward to an interactor return Unit, so any outcome can
        // only reach the caller through the delegate.
        googlePlayGamesLoginInteractor.authenticate(activity, delegate)
    }

    @JvmStatic
    fun manuallyLoginGooglePlayGames(activity: Activity, delegate: GooglePlayGamesLoginDelegate) {
        googlePlayGamesLoginInteractor.manuallyAuthenticate(activity, delegate)
    }

    @JvmStatic
    fun googleSignIn(activity: Activity, serverClientId: String, delegate: GoogleSignInDelegate) {
        googleSignInInteractor.signIn(activity, serverClientId, delegate)
    }

    @JvmStatic
    fun googleSignOut(activity: Activity) {
        googleSignInInteractor.signOut(activity)
    }

    @JvmStatic
    fun checkGPGSOnly(activity: Activity, delegate: GooglePlayGamesOnlyCheckDelegate) {
        googlePlayGamesLoginInteractor.checkGPGSOnly(activity, delegate)
    }

    @JvmStatic
    fun openPromotionView(activity: Activity, delegate: GateDelegate, mid: String, deviceId: String, loginType: String, melletiaId: String, recallSessionId: String) {
        Logger.d("mid=$mid, deviceId=$deviceId, loginType=$loginType, melletiaId=$melletiaId, recallSessionId=$recallSessionId")
        val composeView = ComposeView(activity)
        // The frame fills the screen and centres the wrap-content compose view through gravity
        // CENTER.
        val frameLayout = FrameLayout(activity)
        activity.runOnUiThread {
            composeView.apply {
                setContent {
                    PromotionViewLayout {
                        // The lambda is rebuilt only when one of the five keys changes; each click
                        // launches checkPromotion with the entered code.
                        val callback: (String) -> Unit = remember(mid, deviceId, loginType, melletiaId, recallSessionId) {
                            { promotionCode: String ->
                                promotionViewModel.viewModelScope.launch {
                                    promotionViewModel.checkPromotion(mid, promotionCode, deviceId, loginType, melletiaId, recallSessionId)
                                }
                            }
                        }
                        PromotionView(viewModel = promotionViewModel, onClick = callback)
                    }
                }
                setForegroundGravity(Gravity.CENTER)
                isFocusableInTouchMode = true
                requestFocus()
                isClickable = true
            }
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            frameLayout.addView(composeView, params)
            activity.addContentView(frameLayout, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        promotionJob?.cancel()
        // Runs in the view model's scope, not the main scope; the next openPromotionView cancels
        // it.
        promotionJob = promotionViewModel.viewModelScope.launch {
            promotionViewModel.uiState.collect { state ->
                when (state) {
                    is SucceededRewardState -> {
                        // These three login types succeed at once; "googleplaygames" first updates
                        // the auth user; any other type gets no delegate call but still closes the
                        // view.
                        if (loginType == "melletia" || loginType == "google" || loginType == "apple") {
                            delegate.gateOnSucceeded()
                        } else if (loginType == "googleplaygames") {
                            // If getAnonymousId returns null, or no auth adapter exists, nothing
                            // is updated and no delegate call is made. A non-empty anonymous id is
                            // used; an empty one falls back to mid, so anonId "" and mid "m1"
                            // update with "m1".
                            authGateMetadataManager.getAnonymousId()?.let { anonId ->
                                authGateMetadataManager.getAuthAdapter()?.updateAuthUser(if (anonId.isNotEmpty()) anonId else mid) { result ->
                                    result.onSuccess {
                                        Logger.d("It is succeeded to update user id.")
                                        delegate.gateOnSucceeded()
                                    }.onFailure { throwable ->
                                        Logger.e("It is failed to update user id: ${throwable.message}", tr = throwable)
                                        // Compares emptiness, not values. With a stored melletia
                                        // id "abc" and an empty mid, the result is false != true,
                                        // so true. When both are empty or both are set, it is
                                        // false.
                                        val multipleMids = authGateMetadataManager.getMelletiaId().isNullOrEmpty() != mid.isEmpty()
                                        if (multipleMids) {
                                            // Stores an empty mid; if that fails, the delegate
                                            // gets code -13.
                                            authGateMetadataManager.updateMid("") { result ->
                                                result.onSuccess { delegate.gateOnSucceeded() }
                                                    .onFailure { e -> delegate.gateOnFailed(-13, "It is failed to remove melletia id: ${e.message}") }
                                            }
                                        } else {
                                            // Here the update failure is still reported to the
                                            // delegate as success.
                                            delegate.gateOnSucceeded()
                                        }
                                    }
                                }
                            }
                        }
                        // Teardown is posted to the UI thread right after the branch above. It
                        // does not wait for the asynchronous user update, so the delegate may be
                        // called after the view is gone.
                        activity.runOnUiThread {
                            (frameLayout.parent as ViewGroup).removeView(frameLayout)
                            frameLayout.removeAllViews()
                            composeView.disposeComposition()
                        }
                        // reset() follows every final state here, both success and error.
                        promotionViewModel.reset()
                    }

                    is ErrorState -> {
                        // An error closes the view without calling the delegate.
                        activity.runOnUiThread {
                            (frameLayout.parent as ViewGroup).removeView(frameLayout)
                            frameLayout.removeAllViews()
                            composeView.disposeComposition()
                        }
                        promotionViewModel.reset()
                    }

                    else -> {}
                }
            }
        }
    }

    @JvmStatic
    fun getRecallSessionId(activity: Activity, delegate: GooglePlayGamesRecallSessionIdDelegate) {
        // Forwards to the interactor, which takes the delegate that the recall session id is
        // reported to.
        googlePlayGamesLoginInteractor.getRecallSessionId(activity, delegate)
    }
}
