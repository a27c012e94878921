package com.solvedex.provisioning.domain.observer

import kotlinx.coroutines.flow.MutableSharedFlow

/** Carries the terms screen's outcome: true submitted, false closed without a result. */
class TermsObserver {
    val flow = MutableSharedFlow<Boolean>()
}
