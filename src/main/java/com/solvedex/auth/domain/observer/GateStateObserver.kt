package com.solvedex.auth.domain.observer

import com.solvedex.auth.domain.model.GateState
import kotlinx.coroutines.flow.MutableSharedFlow

/** Carries the gate's end (GateState) from the login to AuthManager. */
class GateStateObserver {
    val flow = MutableSharedFlow<GateState>()
}
