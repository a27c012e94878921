/*
 * Collects the terms flow in a new child coroutine and gives its scope to TermsCollector, so a
 * true emission ends this collection.
 */
package com.solvedex.provisioning.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.coroutines.Continuation

fun CoroutineScope.termsLaunch(cont: Continuation<Boolean>, startActivityLambda: () -> Unit) {
    launch {
        ProvisioningManager.termsObserver.flow
            .collect(TermsCollector(cont, this, startActivityLambda))
    }
}
