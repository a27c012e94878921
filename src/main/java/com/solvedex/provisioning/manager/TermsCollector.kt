/*
 * Reacts to the terms flow: a false emission runs the supplied lambda, while a true records the
 * pass, resumes cont with true and cancels the collecting scope to end the collection.
 */
package com.solvedex.provisioning.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class TermsCollector(
    private val cont: Continuation<Boolean>,
    private val scope: CoroutineScope,
    private val startActivityLambda: () -> Unit,
) :
    FlowCollector<Boolean> {
    override suspend fun emit(ok: Boolean) {
        if (ok) {
            ProvisioningManager.breadcrumb.solvedexTrack("","passInitialTerms")
            cont.resume(true)
            scope.cancel()
        }else{
            startActivityLambda()
        }
    }
}
