/*
 * Checks that the device-secret content provider reads and writes the same value that
 * AuthGateMetadataManager keeps. It also checks that a caller whose UID belongs to another
 * package, signed with a different key, gets nothing. Robolectric runs the provider in-process, so
 * the calling UID is set through ShadowBinder. It must be reset afterwards, or later calls would
 * still look like they come from the other app.
 */
package com.solvedex.core

import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import androidx.activity.ComponentActivity
import com.solvedex.core.constants.DeviceSecretContract
import com.solvedex.core.di.SolveDexKoinContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder

@RunWith(RobolectricTestRunner::class)
class DeviceSecretProviderTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun providerServesAndUpdatesTheSecretThatTheManagerKeeps() {
        SolveDexSDK.initialize(activity)
        val manager = SolveDexKoinContext.koinApp!!.koin.get<AuthGateMetadataManager>()
        // The authority is derived from this app's package name, and the path is devicesecret.
        val uri = Uri.parse("content://${DeviceSecretContract.getAuthority(activity.packageName)}/devicesecret")

        manager.updateDeviceSecret("secret-1")
        // The salt travels in the sortOrder argument, and the returned cursor has a device_secret
        // column.
        activity.contentResolver.query(uri, null, null, null, "YOUR_APP_SALT")!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("secret-1", it.getString(it.getColumnIndexOrThrow("device_secret")))
        }

        val values = ContentValues().apply { put("device_secret", "secret-2") }
        // update returns the number of rows changed, here 1, and the manager then returns the new
        // value.
        assertEquals(1, activity.contentResolver.update(uri, values, null, null))
        assertEquals("secret-2", manager.getDeviceSecret())

        // Another app, signed with another key, neither reads nor changes it, even with the salt.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.other.game"
            // A signature different from this app's, so a signature comparison with this app
            // fails.
            signatures = arrayOf(Signature("0a0b0c"))
            applicationInfo = ApplicationInfo().apply { packageName = "com.other.game"; uid = 10099 }
        })
        // Maps UID 10099 to the installed package, so the provider can resolve the caller's
        // package and its signatures.
        shadowOf(activity.packageManager).setPackagesForUid(10099, "com.other.game")
        ShadowBinder.setCallingUid(10099)
        try {
            // A refused read gives a null cursor and a refused update reports 0 rows; the final
            // check shows that the empty secret was not stored.
            assertNull(activity.contentResolver.query(uri, null, null, null, "YOUR_APP_SALT"))
            assertEquals(0, activity.contentResolver.update(uri, ContentValues().apply { put("device_secret", "") }, null, null))
        } finally {
            ShadowBinder.reset()
        }
        assertEquals("secret-2", manager.getDeviceSecret())
    }
}
