package com.solvedex.core

/** Receives the answer of PermissionChecker.requestPermission(activity, "a,b", delegate). */
interface RequestPermissionDelegate {
    fun onAllowed()
    fun onDenied()
}
