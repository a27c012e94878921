/*
 * Runs one runtime-permission request in its own activity and hands the outcome to a single static
 * callback. The requester sets callback and starts the activity with the names in the
 * PERMISSION_NAMES extra. onCreate reads the names and, for more than one, launches the multiple
 * contract for the ungranted ones only; a lone name already granted finishes at once. Every result
 * path goes through finishActivity, which consumes the callback once, and onDestroy reports
 * ACTIVITY_FORCE_DESTROYED if the activity ends with no result.
 */
package com.solvedex.core

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

class PermissionActivity : AppCompatActivity() {

    lateinit var permissionNames: ArrayList<String>

    /**
     * Stays true until a result other than ACTIVITY_FORCE_DESTROYED is delivered; onDestroy reads
     * it.
     */
    private var isForcedFinish = true

    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        finishActivity(if (isGranted) PermissionResultCode.GRANTED else PermissionResultCode.DENIED)
    }

    /**
     * Only the not-yet-granted names are launched, and one false anywhere gives DENIED, e.g.
     * {CAMERA=true, RECORD_AUDIO=false} is DENIED.
     */
    private val requestMultiplePermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { grantResults: Map<String, Boolean> ->
        finishActivity(
            if (grantResults.containsValue(false)) PermissionResultCode.DENIED
            else PermissionResultCode.GRANTED
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra or a read error leaves an empty list.
        permissionNames = try {
            intent.getStringArrayListExtra(intentExtraName)
                ?.fold(ArrayList()) { acc, s -> acc.add(s as String); return@fold acc }
                ?: ArrayList()
        } catch (ex: Exception) {
            ArrayList()
        }
        // Recreated (a rotation), the activity waits for the request it already made.
        if (savedInstanceState != null) return
        if (permissionNames.isEmpty()) {
            finishActivity(PermissionResultCode.UNKNOWN)
        }
        // One name, e.g. [CAMERA], goes through the single contract; two or more go through the
        // multiple one.
        if (permissionNames.size == 1) {
            askSinglePermission(permissionNames.first())
        } else {
            askMultiplePermissions()
        }
    }

    private fun askSinglePermission(permission: String) {
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            finishActivity(PermissionResultCode.GRANTED)
        } else {
            requestPermissionLauncher.launch(permission)
        }
    }

    private fun askMultiplePermissions() {
        val notGrantedPermissions = ArrayList<String>()
        permissionNames.forEach { name ->
            if (ContextCompat.checkSelfPermission(this, name) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(name)
            }
        }
        if (notGrantedPermissions.isNotEmpty()) {
            requestMultiplePermissionsLauncher.launch(notGrantedPermissions.toTypedArray())
        } else {
            finishActivity(PermissionResultCode.GRANTED)
        }
    }

    private fun finishActivity(result: PermissionResultCode) {
        // The static is cleared before the callback runs, so each registered callback fires at
        // most once, and later calls, such as from onDestroy, find null.
        val callback = callback
        Companion.callback = null
        callback?.onComplete(result)
        if (result != PermissionResultCode.ACTIVITY_FORCE_DESTROYED) {
            isForcedFinish = false
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity is being destroyed without having produced a result, and not to be
        // recreated at once, so ACTIVITY_FORCE_DESTROYED is reported.
        if (isForcedFinish && !isChangingConfigurations) {
            finishActivity(PermissionResultCode.ACTIVITY_FORCE_DESTROYED)
        }
    }

    companion object {
        const val intentExtraName = "PERMISSION_NAMES"

        var callback: PermissionActivityCallback? = null
    }
}
