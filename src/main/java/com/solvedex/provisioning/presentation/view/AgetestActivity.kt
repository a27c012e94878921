/*
 * Hosts the age test as a full-screen Compose screen: it hides the system bars, wraps the content
 * in the SDK composition locals and hands age callbacks from the Koin view model to
 * AgetestNavigation. A confirmed passing age flows back through finishAge, which reports it to the
 * view model and closes the activity. onDestroy then asks the view model whether the activity
 * ended some other way.
 */
package com.solvedex.provisioning.presentation.view

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.navigation.compose.rememberNavController
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.ui.SolveDexCompositionLocalProvider
import com.solvedex.provisioning.misc.hideSystemBars
import com.solvedex.provisioning.presentation.viewmodel.AgetestViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AgetestActivity : ComponentActivity(), SolveDexKoinComponent {
    /**
     * Resolved lazily through Koin on first access, so it exists before setContent's lambdas call
     * into it.
     */
    private val viewModel: AgetestViewModel by viewModel()

    // The opt-in is for testTagsAsResourceId.
    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideSystemBars(this)

        setContent {
            SolveDexCompositionLocalProvider(1.3f) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.1f))
                        .semantics {
                            // Set on the root box, so test tags on descendant nodes are exposed as
                            // resource ids to UI automation.
                            testTagsAsResourceId = true
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    val navController = rememberNavController()

                    val minAge = viewModel.getMinAge()
                    // Keyed on the view model so the same function reference survives
                    // recomposition, keeping AgetestNavigation's remember keys stable and its
                    // graph unrebuilt.
                    val checkAge = remember (viewModel) { viewModel::doesPassedTest }
                    // Keyed on the activity for the same stability; the lambda runs only when
                    // AgetestNavigation's confirm passes the test.
                    val finishAge = remember(this@AgetestActivity) {
                        { age: Int ->
                            viewModel.agetestFinished(age)
                            // Runs before finish(), so the normal-finish mark is already set by
                            // the time onDestroy checks isForceDestroyed.
                            viewModel.markAsNormalFinish()
                            this@AgetestActivity.finish()
                        }
                    }

                    AgetestNavigation(
                        navController = navController,
                        minAge = minAge,
                        passedTest = checkAge,
                        onFinished = finishAge,
                    )
                }
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // newBase is ignored; the SDK's locale-updated context is attached in its place.
        super.attachBaseContext(SolveDexSDK.getLocaleUpdatedContext())
    }

    override fun onDestroy() {
        super.onDestroy()
        // activityForceDestroyed is called only when the view model reports a forced destroy.
        if (viewModel.isForceDestroyed()) {
            viewModel.activityForceDestroyed()
        }
    }

}
