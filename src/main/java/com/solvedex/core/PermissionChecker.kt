package com.solvedex.core

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.util.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

object PermissionChecker {

    /**
     * Checks if [name] is granted
     *
     * It requires a permission `Manifest.permission`
     *
     * Uses [ContextCompat.checkSelfPermission] internally
     */
    @JvmStatic
    fun hasPermission(name: String): Boolean {
        // Returns false while the SDK has no application context.
        return SolveDexSDK.applicationContext?.let {
            ContextCompat.checkSelfPermission(it, name) == PackageManager.PERMISSION_GRANTED
        } ?: false
    }

    /**
     * Requests permission(s) of [permission] String from [activity]
     *
     * Receive the results through [RequestPermissionDelegate]
     *
     * @param permission which is concatenated by ','
     */
    @JvmStatic
    fun requestPermission(
        activity: Activity,
        permission: String,
        delegate: RequestPermissionDelegate
    ) {
        // This runs on the main scope because the suspending overload starts an activity and waits
        // for it to report back.
        DispatcherScope.mainCoroutineScope.launch {
            val permissionsArrayList = ArrayList<String>()
            // The split is on "," with no trimming, so "a, b" yields "a" and " b".
            permissionsArrayList.addAll(permission.split(","))
            // UNKNOWN and ACTIVITY_FORCE_DESTROYED are both reported to the delegate as denied.
            when (requestPermission(activity, permissionsArrayList)) {
                PermissionResultCode.GRANTED -> delegate.onAllowed()
                PermissionResultCode.DENIED -> delegate.onDenied()
                else -> delegate.onDenied()
            }
        }
    }

    /**
     * Intention is different from [requestPermission] with [RequestPermissionDelegate]
     *
     * - [PermissionResultCode.GRANTED] means all permission is granted
     * - If user didn't grant one permission - [PermissionResultCode.DENIED]
     *
     * Uses [PermissionActivity] internally.
     *
     */
    suspend fun requestPermission(
        activity: Activity,
        permissionNames: ArrayList<String>
    ): PermissionResultCode {
        // Resumes when PermissionActivity reports, including when it is destroyed without an
        // answer.
        return suspendCoroutine { continuation ->
            val intent = Intent(activity, PermissionActivity::class.java)
            intent.putExtra(PermissionActivity.intentExtraName, permissionNames)
            // Any earlier pending callback is dropped; its caller is resumed first, with UNKNOWN.
            if (PermissionActivity.callback != null) {
                Logger.d("callback is already set, make it null")
                PermissionActivity.callback?.onComplete(PermissionResultCode.UNKNOWN)
                PermissionActivity.callback = null
            }
            PermissionActivity.callback = object : PermissionActivityCallback {
                override fun onComplete(result: PermissionResultCode) {
                    // resume throws if the continuation has already been resumed. That exception
                    // is caught and logged here instead of propagating.
                    try {
                        continuation.resume(result)
                    } catch (e: Exception) {
                        Logger.e("Failed to resume permission result", tr = e)
                    }
                }
            }
            startActivitySafely(activity, intent)
        }
    }

    fun neverAskAgainChecked(activity: Activity, permission: String): Boolean {
        // Also returns true for a permission that has never been requested, because the rationale
        // flag is false then as well.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    fun showApplicationDetailsSettings(activity: Activity) {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Opens this app's details page in system settings, where the user can grant
            // permissions manually.
            data = Uri.parse("package:${activity.packageName}")
        }
        startActivitySafely(activity, intent)
    }

    /**
     * Logs the call and starts [intent] from [activity]; a null [intent] is ignored.
     */
    @JvmStatic
    fun startActivitySafely(activity: Activity, intent: Intent?) {
        // The log call runs even when intent is null.
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        activity.startActivity(intent)
    }
}
