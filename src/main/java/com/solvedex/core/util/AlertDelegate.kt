package com.solvedex.core.util

/** Told when the alert of NativeAlert.showAlert is closed, or could not be shown. */
interface AlertDelegate {
    fun onDismissed()
}
