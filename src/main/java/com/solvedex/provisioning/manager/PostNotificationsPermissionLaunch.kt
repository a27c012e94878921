/*
 * Asks for the notification permission in a child coroutine and resumes the caller with true only
 * when the result is GRANTED; any other result code gives false.
 */
package com.solvedex.provisioning.manager

import android.app.Activity

import com.solvedex.core.PermissionChecker
import com.solvedex.core.PermissionResultCode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

fun CoroutineScope.requestPostNotifications(activity: Activity, cont: Continuation<Boolean>){
    launch {
        val ret = PermissionChecker.requestPermission(activity, arrayListOf(android.Manifest.permission.POST_NOTIFICATIONS))
        when(ret){
            PermissionResultCode.GRANTED -> cont.resume(true)
            else -> cont.resume(false)
        }
        // Inside launch this cancels the launched coroutine, not the receiver scope.
        cancel()
    }
}
