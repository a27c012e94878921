/*
 * Starts a child coroutine that collects the age-test flow and hands that coroutine's own scope to
 * the collector, so its cancel stops only this collection.
 */
package com.solvedex.provisioning.manager

import android.app.Activity
import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.coroutines.Continuation

fun CoroutineScope.ageTestLaunch(cont: Continuation<Boolean>, activity: Activity, intent: Intent) {
    launch {
        ProvisioningManager.agetestObserver.flow.collect(AgeTestCollector(cont, this, activity, intent))
    }
}
