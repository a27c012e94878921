/*
 * Shares the device secret, held in this app's private shared preferences, through a content
 * provider with a single "devicesecret" path. Reads and writes are served only to this app's own
 * uid or to packages whose signature matches this app's. Reads also require a fixed sort-order
 * value. A query yields a one-row, one-column cursor, and an update overwrites the stored value.
 * Insert, delete and getType do nothing. The URI matcher gets its only entry in onCreate.
 */
package com.solvedex.core

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Binder
import android.os.Process
import com.solvedex.core.constants.DeviceSecretContract
import com.solvedex.core.data.datasource.LocalDeviceSecretDataSource

class DeviceSecretProvider : ContentProvider() {
    private var packageName: String? = null
    private var uriMatcher: UriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    override fun onCreate(): Boolean {
        packageName = context?.packageName
        packageName?.let {
            // Match code 0 is the one path both query and update act on; if the context had no
            // package name, nothing is added and every URI fails to match.
            uriMatcher.addURI(DeviceSecretContract.getAuthority(it), "devicesecret", 0)
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // Callers must be signed as this app is, and present the shared salt in the sort order
        if (!isCallerSignedAlike() || sortOrder != "YOUR_APP_SALT") return null

        return when (uriMatcher.match(uri)) {
            0 -> {
                val deviceSecret = context?.getSharedPreferences(LocalDeviceSecretDataSource.PREFERENCES, Context.MODE_PRIVATE)
                    ?.getString(LocalDeviceSecretDataSource.KEY, null)
                // A missing or empty secret gives a null cursor, the same result a rejected caller
                // gets.
                if (deviceSecret.isNullOrEmpty()) {
                    null
                } else {
                    val cursor = MatrixCursor(arrayOf("device_secret"))
                    cursor.addRow(arrayOf(deviceSecret))
                    cursor
                }
            }
            else -> null
        }
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        if (!isCallerSignedAlike()) return 0
        return when (uriMatcher.match(uri)) {
            0 -> {
                context?.getSharedPreferences(LocalDeviceSecretDataSource.PREFERENCES, Context.MODE_PRIVATE)?.edit()?.apply {
                    // If values is null or lacks "device_secret", a null is put, which removes the
                    // stored key.
                    putString(LocalDeviceSecretDataSource.KEY, values?.getAsString("device_secret"))
                    apply()
                }
                // Reports one row changed even when the context is null and nothing was written.
                1
            }
            else -> 0
        }
    }

    /** This app, or another that its maker signed with the same key. */
    private fun isCallerSignedAlike(): Boolean {
        val uid = Binder.getCallingUid()
        val packageManager = context?.packageManager ?: return false
        // Several packages can share one uid; a signature match on any of them accepts the caller.
        return uid == Process.myUid() || packageManager.getPackagesForUid(uid).orEmpty().any {
            packageManager.checkSignatures(it, packageName!!) == PackageManager.SIGNATURE_MATCH
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
}
