package com.solvedex.core

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun runs() {
        val c = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("com.example.game", c.packageName)
    }
}
