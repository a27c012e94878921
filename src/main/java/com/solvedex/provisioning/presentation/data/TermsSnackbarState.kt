/*
 * Compose state for the ad-push toasts: each visibility flag drives one AnimatedToast in
 * TermsActivity, and timeString fills all three.
 */
package com.solvedex.provisioning.presentation.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The day/night ad-push notices and the time they show. */
class TermsSnackbarState {
    val timeString: MutableState<String> = mutableStateOf("")
    val isDayVisible: MutableState<Boolean> = mutableStateOf(false)
    val isNightVisible: MutableState<Boolean> = mutableStateOf(false)
    val isBothVisible: MutableState<Boolean> = mutableStateOf(false)
}
