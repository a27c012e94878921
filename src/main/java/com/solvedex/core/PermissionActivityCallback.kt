package com.solvedex.core

/** PermissionActivity's one result, set by PermissionChecker before it starts the activity. */
interface PermissionActivityCallback {
    fun onComplete(result: PermissionResultCode)
}
