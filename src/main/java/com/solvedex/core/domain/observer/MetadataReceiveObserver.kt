package com.solvedex.core.domain.observer

import kotlinx.coroutines.flow.MutableSharedFlow

/** Signals that the metadata has been received. */
class MetadataReceiveObserver {
    val flow = MutableSharedFlow<Unit>(replay = 1)
}
