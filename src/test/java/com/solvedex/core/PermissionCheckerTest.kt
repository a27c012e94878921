/*
 * Checks the permission request round trip. PermissionChecker starts PermissionActivity, that
 * activity asks Android for the permissions, and the result reaches the game's delegate as a
 * single onAllowed or onDenied. Robolectric does not launch started activities, so each test takes
 * the started intent, builds the activity from it and calls onRequestPermissionsResult by hand.
 * The main looper is idled after each step, so that work posted to it runs before the checks.
 */
package com.solvedex.core

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionCheckerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Each delegate answer is added here, so a check shows both which answer came and how often.
     */
    private val answers = mutableListOf<String>()
    private val delegate = object : RequestPermissionDelegate {
        override fun onAllowed() { answers.add("allowed") }
        override fun onDenied() { answers.add("denied") }
    }

    @Test
    fun requestThroughPermissionActivityReportsDeniedWhenOneIsRefused() {
        SolveDexSDK.initialize(activity)
        // A fresh Robolectric app has not granted CAMERA, so a request is really needed.
        assertFalse(PermissionChecker.hasPermission(Manifest.permission.CAMERA))

        PermissionChecker.requestPermission(
            activity,
            "${Manifest.permission.CAMERA},${Manifest.permission.RECORD_AUDIO}",
            delegate
        )
        shadowOf(Looper.getMainLooper()).idle()

        // Android starts the activity that the SDK asked for, which asks for both permissions.
        val intent = shadowOf(activity).nextStartedActivity
        val permissionActivity = Robolectric.buildActivity(PermissionActivity::class.java, intent).setup().get()
        val request = shadowOf(permissionActivity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())

        // One grant and one denial: a single denial among grants gives onDenied, and the delegate
        // hears once.
        permissionActivity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED)
        )
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("denied"), answers)
    }

    @Test
    fun aRotationWhileThePermissionIsAskedKeepsTheRequestAndItsAnswer() {
        SolveDexSDK.initialize(activity)
        PermissionChecker.requestPermission(activity, Manifest.permission.CAMERA, delegate)
        shadowOf(Looper.getMainLooper()).idle()
        // The activity is built from the intent that the SDK started, as in the first test.
        val controller = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val request = shadowOf(controller.get()).lastRequestedPermission

        // recreate destroys and rebuilds the activity, as a rotation does; the pending request
        // must neither be answered nor asked again.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), answers)
        // The recreated activity asks nothing again, and takes the answer to the first request.
        assertEquals(null, shadowOf(controller.get()).lastRequestedPermission)
        // The answer carries the first request's code and reaches the new instance, which still
        // passes it to the delegate.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("allowed"), answers)
    }
}
