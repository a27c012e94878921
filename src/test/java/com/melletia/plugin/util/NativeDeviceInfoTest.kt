/*
 * Checks that NativeDeviceInfo reads carrier, country, Android ID, screen width and density from
 * UnityPlayer.currentActivity, using values set on that activity's shadow telephony manager and
 * secure settings.
 */
package com.melletia.plugin.util

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.activity.ComponentActivity
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeDeviceInfoTest {
    @Test
    fun readsTheDeviceThroughTheGamesActivity() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
        val telephony = shadowOf(activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setNetworkOperatorName("Carrier")
        telephony.setSimCountryIso("kr")
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "android-1")

        assertEquals("Carrier", NativeDeviceInfo.getCarrier())
        // The SIM country "kr" comes back upper-cased as "KR".
        assertEquals("KR", NativeDeviceInfo.getCountryISOCode())
        assertEquals("android-1", NativeDeviceInfo.getAndroidId())
        assertEquals(activity.windowManager.currentWindowMetrics.bounds.width(), NativeDeviceInfo.getScreenWidth())
        assertEquals(activity.resources.displayMetrics.density, NativeDeviceInfo.getDensity())
        // This plain activity has no game surface, and the height is expected to read 0.
        assertEquals(0, NativeDeviceInfo.getUnitySurfaceViewHeight())
    }
}
