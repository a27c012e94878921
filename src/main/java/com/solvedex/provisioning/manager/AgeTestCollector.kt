/*
 * Drives the age check: each false from the flow opens the age test screen again, while a true
 * records the pass, waits 250 ms, resumes the waiting caller with true and cancels the collecting
 * scope.
 */
package com.solvedex.provisioning.manager

import android.app.Activity
import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AgeTestCollector(
    private val cont: Continuation<Boolean>,
    private val scope: CoroutineScope,
    private val activity: Activity,
    private val intent: Intent
) : FlowCollector<Boolean> {
    override suspend fun emit(ok: Boolean) {
        if (ok.not()) {
            // Not passed yet: show the age test screen
            activity.startActivity(intent)
        } else {
            ProvisioningManager.breadcrumb.solvedexTrack("", "passAgetest")
            delay(250)
            cont.resume(true)
            // Cancelling ends the collection, so later emissions no longer reach cont.
            scope.cancel()
        }
    }
}
