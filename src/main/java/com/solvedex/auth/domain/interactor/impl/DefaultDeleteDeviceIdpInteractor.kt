/*
 * Deletes a saved device login without waiting or reporting back: delete returns at once, launches
 * on the default scope, switches to the IO dispatcher for the repository call, and only logs a
 * failure, so callers never learn whether the deletion worked.
 */
package com.solvedex.auth.domain.interactor.impl

import com.solvedex.auth.data.repository.GateRepository
import com.solvedex.auth.domain.interactor.DeleteDeviceIdpInteractor
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.util.Logger
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DefaultDeleteDeviceIdpInteractor(
    private val gateRepository: GateRepository,
) : DeleteDeviceIdpInteractor {
    override fun delete(memberId: Long) {
        DispatcherScope.defaultCoroutineScope.launch {
            withContext(DispatcherScope.ioDispatcher) {
                runCatching { gateRepository.deleteDeviceIdpLoginData(memberId) }
                    .onFailure { Logger.e("deleteDeviceIdp failed: ${it.message}", tr = it) }
            }
        }
    }
}
