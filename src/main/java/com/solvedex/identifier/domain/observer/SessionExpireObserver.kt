/*
 * Turns session-expiry signals into FGS id regeneration: notifySessionExpired emits into a shared
 * flow, and the one collector started when the object is first used calls regenerate for each
 * emission.
 */
package com.solvedex.identifier.domain.observer

import com.solvedex.core.di.SolveDexKoinComponent
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.identifier.data.repository.FgsIdRepository

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import org.koin.core.component.inject

internal object SessionExpireObserver : SolveDexKoinComponent {
    private val fgsIdRepository: FgsIdRepository by inject()
    /**
     * With no replay or buffer, an emission made before the collector subscribes is dropped.
     */
    private val flow = MutableSharedFlow<Unit>()

    init {
        // Regenerate the FGS id every time a session expiry is signalled
        DispatcherScope.mainCoroutineScope.launch {
            flow.collect { fgsIdRepository.regenerate() }
        }
    }

    fun notifySessionExpired() {
        DispatcherScope.mainCoroutineScope.launch {
            flow.emit(Unit)
        }
    }
}
