package com.solvedex.core.data.datasource

import android.content.Context
import com.solvedex.core.di.SolveDexKoinComponent
import org.koin.core.component.inject

/** The device secret, in the file and under the key that DeviceSecretProvider serves to other apps. */
class LocalDeviceSecretDataSource : SolveDexKoinComponent {
    companion object {
        internal const val PREFERENCES = "com.melletia.plugin.devsisterscontent.prefs"
        internal const val KEY = "solvedex_device_secret"
    }

    private val context by inject<Context>()

    private val preferences
        get() = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun get(): String = preferences.getString(KEY, null).orEmpty()

    fun update(deviceSecret: String) {
        preferences.edit().putString(KEY, deviceSecret).apply()
    }
}
