package com.solvedex.provisioning.domain.observer

import kotlinx.coroutines.flow.MutableSharedFlow

/** Carries the age test's outcome: true passed, false closed without a result. */
class AgetestObserver {
    val flow = MutableSharedFlow<Boolean>()
}
