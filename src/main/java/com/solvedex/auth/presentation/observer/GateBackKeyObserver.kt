package com.solvedex.auth.presentation.observer

import kotlinx.coroutines.flow.MutableSharedFlow

/** Carries each Back (or Escape) released on the gate to GateViewModel. */
class GateBackKeyObserver {
    val flow = MutableSharedFlow<Unit>()

    suspend fun backKeyProcess() {
        flow.emit(Unit)
    }
}
