/*
 * Reads ANDROID_ID through the ContentResolver that initialize keeps. Calling getId before
 * initialize throws UninitializedPropertyAccessException.
 */
package com.solvedex.identifier.data.datasource

import android.content.ContentResolver
import android.content.Context
import android.provider.Settings

/** The device's Settings.Secure.ANDROID_ID, "" when it has none. */
class AndroidIdDataSource {
    private lateinit var contentResolver: ContentResolver

    fun initialize(context: Context) {
        contentResolver = context.contentResolver
    }

    /**
     * Read again on every call, not cached.
     */
    fun getId(): String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
