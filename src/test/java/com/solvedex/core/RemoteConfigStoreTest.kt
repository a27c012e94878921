/*
 * Checks how RemoteConfigStore resolves a key from three layers. Values from login or register win
 * over metadata values, which win over in-app defaults, and logout drops only the login layer.
 * Each remote value arrives as a JSON string with key, value and type, where value is text and
 * type decides how it is read.
 */
package com.solvedex.core

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigStoreTest {

    /**
     * Values are always quoted, so a number or boolean is sent as text and parsed by type.
     */
    private fun config(key: String, value: String, type: String) =
        """{"key":"$key","value":"$value","type":"$type"}"""

    @Test
    fun loginOutranksMetadataOutranksInAppUntilLogout() {
        RemoteConfigStore.setInAppDefault("rc.limit", 1L)
        RemoteConfigStore.setInAppDefault("rc.event", false)
        RemoteConfigStore.setInAppDefault("rc.mode", "easy")
        // Metadata gives rc.limit 2, over its in-app 1.
        RemoteConfigStore.updateRemoteConfigFromMetadataApi(arrayOf(config("rc.limit", "2", "int64")))
        assertEquals(2L, RemoteConfigStore.getInt64("rc.limit"))

        RemoteConfigStore.updateRemoteConfigFromLoginRegister(
            arrayOf(config("rc.limit", "3", "int64"), config("rc.event", "TRUE", "bool"), config("rc.mode", "4", "int64"))
        )
        assertEquals(3L, RemoteConfigStore.getInt64("rc.limit"))
        assertEquals(true, RemoteConfigStore.getBoolean("rc.event"))
        assertEquals(4L, RemoteConfigStore.getInt64("rc.mode"))

        // After logout each key resolves again to metadata, else to its in-app default.
        RemoteConfigStore.updateRemoteConfigFromLogout()
        assertEquals(2L, RemoteConfigStore.getInt64("rc.limit"))
        assertEquals(false, RemoteConfigStore.getBoolean("rc.event"))
        // Also where the login's value had another type than the in-app default.
        assertEquals(0L, RemoteConfigStore.getInt64("rc.mode"))
        assertEquals("easy", RemoteConfigStore.getString("rc.mode"))
    }
}
