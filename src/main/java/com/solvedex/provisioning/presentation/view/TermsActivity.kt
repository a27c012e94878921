/*
 * Builds one Compose tree over a faint black backdrop, with bars hidden first. openUrl is the only
 * screen-local state: while it holds an address, TermsWebView covers everything else. The view
 * model owns the outcome: Start reports success and marks a normal finish before finish(), so
 * onDestroy's isForceDestroyed check reports a failure only for other exits. attachBaseContext
 * swaps in the SDK's locale context before onCreate runs.
 */
package com.solvedex.provisioning.presentation.view

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.melletia.solvedex.design.toast.AnimatedToast
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.ui.SolveDexCompositionLocalProvider
import com.solvedex.provisioning.R
import com.solvedex.provisioning.domain.model.TermsRoot
import com.solvedex.provisioning.misc.hideSystemBars
import com.solvedex.provisioning.presentation.viewmodel.TermsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The terms screen: TermsView over the game, an item's page over it, and the ad-push toasts. Start
 * submits the answers for the TermsRoot in the intent (EXTRA_TERMS_ROOT, the start-up metadata when
 * absent); closed any other way, the screen reports that it failed.
 */
class TermsActivity : ComponentActivity(), SolveDexKoinComponent {
    /**
     * Obtained through Koin and scoped to this activity, so it outlives a configuration change.
     */
    private val viewModel: TermsViewModel by viewModel()

    /**
     * Read once, on first use; valueOf throws unless the extra is exactly a TermsRoot constant
     * name.
     */
    private val termsRoot: TermsRoot by lazy {
        intent.getStringExtra(EXTRA_TERMS_ROOT)?.let { TermsRoot.valueOf(it) } ?: TermsRoot.Metadata
    }

    // The opt-in is for testTagsAsResourceId.
    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every create, so the bars are hidden again after a recreation.
        hideSystemBars(this)

        setContent {
            SolveDexCompositionLocalProvider {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.1f))
                        .semantics {
                            // Exposes Compose test tags as resource ids for UI tests outside
                            // Compose.
                            testTagsAsResourceId = true
                        },
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    // Survives recreation, so an open page stays open; null means none is shown.
                    var openUrl by rememberSaveable { mutableStateOf<String?>(null) }

                    TermsView(
                        viewModel = viewModel,
                        onUrlOpen = { openUrl = it },
                        onStart = {
                            // As on the age test: the result and the normal finish come before
                            // finish(), so onDestroy sees the finish as normal.
                            viewModel.finish(termsRoot, true)
                            viewModel.markAsNormalFinish()
                            this@TermsActivity.finish()
                        },
                    )

                    val snackbar = viewModel.snackbarState
                    // All three toasts get this one-element array as args; reading timeString here
                    // recomposes them when it changes.
                    val time = arrayOf(snackbar.timeString.value)
                    Column(modifier = Modifier.align(Alignment.TopCenter)) {
                        AnimatedToast(stringResource(R.string.solvedex_agreement_push_day), snackbar.isDayVisible, args = time)
                        AnimatedToast(stringResource(R.string.solvedex_agreement_push_night), snackbar.isNightVisible, args = time)
                        AnimatedToast(stringResource(R.string.solvedex_agreement_push_both), snackbar.isBothVisible, args = time)
                    }

                    // Drawn last in the Box, so it lies above the list and toasts; onClose clears
                    // openUrl.
                    openUrl?.let { url ->
                        TermsWebView(url = url, onClose = { openUrl = null })
                    }
                }
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // newBase is ignored: the SDK's locale-updated context becomes the base for all resources.
        super.attachBaseContext(SolveDexSDK.getLocaleUpdatedContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unless markAsNormalFinish ran, as Start does, the same root is reported with false.
        if (viewModel.isForceDestroyed()) {
            viewModel.finish(termsRoot, false)
        }
    }

    companion object {
        /**
         * Must hold a TermsRoot constant name.
         */
        const val EXTRA_TERMS_ROOT = "termsRoot"
    }
}
