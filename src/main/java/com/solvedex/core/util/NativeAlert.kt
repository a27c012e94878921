/*
 * Shows a blocking alert over the current Unity activity using a Compose AlertDialog in a
 * ComposeView, which sits inside a full-screen FrameLayout added to the window's decor view. The
 * four-argument showAlert does the work, and the shorter overloads fill in defaults for Java
 * callers. Every early-exit path calls delegate.onDismissed, and so does the confirm button, so
 * callers hear back whether or not the alert was shown.
 */
package com.solvedex.core.util

import android.widget.FrameLayout
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.UnityReflection
import com.melletia.solvedex.design.buttons.TextButton

public object NativeAlert {

    /**
     * Shows a native-like android alert which blocks all other interaction.
     */
    @JvmStatic
    public fun showAlert(
        title: String,
        message: String,
        okButton: String = "OK",
        delegate: AlertDelegate? = null,
    ) {
        // With no activity there is nothing to attach to, so the delegate is told the alert was
        // dismissed and a waiting caller can continue.
        val activity = UnityReflection.currentActivity ?: run {
            Logger.e("Failed to show alert: Unity activity not found")
            delegate?.onDismissed()
            return
        }

        // Any other activity type takes the same dismissed-and-return path.
        if (activity !is ComponentActivity) {
            Logger.e("Failed to show alert: Activity is not ComponentActivity")
            delegate?.onDismissed()
            return
        }

        // The view changes below must run on the UI thread. The activity's state is checked again
        // here because it may have started finishing before this block runs.
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) {
                Logger.e("Failed to show alert: Activity is finishing or destroyed")
                delegate?.onDismissed()
                return@runOnUiThread
            }

            // Removing this container from the decor view is the only teardown step.
            val container = FrameLayout(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }

            val dialogView = ComposeView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                setContent {
                    // The remembered flag drops the dialog from composition as soon as the button
                    // is clicked, before the queued container removal runs.
                    var isVisible by remember { mutableStateOf(true) }
                    val colorTheme = SolveDexSDK.colorTheme

                    if (isVisible) {
                        // onDismissRequest does nothing, so the confirm button is the only way to
                        // close the alert.
                        AlertDialog(
                            onDismissRequest = { /* Prevent dismissing by outside touch */ },
                            confirmButton = {
                                val dismiss: () -> Unit = remember(activity, container, delegate) {
                                    {
                                        isVisible = false
                                        // The removal is queued, so delegate.onDismissed on the
                                        // next line runs before the container is actually
                                        // detached.
                                        activity.runOnUiThread {
                                            val root =
                                                activity.window.decorView as ViewGroup
                                            root.removeView(container)
                                        }
                                        delegate?.onDismissed()
                                    }
                                }
                                TextButton(
                                    text = okButton,
                                    onClick = dismiss,
                                    color = colorTheme.textPrimary
                                )
                            },
                            title = { Text(title) },
                            text = { Text(message) },
                            backgroundColor = colorTheme.backgroundBase,
                            contentColor = colorTheme.textPrimary,
                        )
                    }
                }
            }

            // The dialog only composes once the ComposeView is attached, which happens when the
            // container joins the decor view.
            container.addView(dialogView)

            val root = activity.window.decorView as ViewGroup
            root.addView(container)
        }
    }

    // Java method overloading
    @JvmStatic
    public fun showAlert(title: String, message: String) {
        // This passes the same "OK" label as the default parameter, so Java and Kotlin callers see
        // the same button.
        showAlert(title, message, "OK", null)
    }

    @JvmStatic
    public fun showAlert(title: String, message: String, okButton: String) {
        showAlert(title, message, okButton, null)
    }
}
