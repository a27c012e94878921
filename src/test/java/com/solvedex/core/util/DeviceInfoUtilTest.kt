/*
 * Checks that DeviceInfoUtil reports the test app's manifest values and the device's telephony,
 * screen and network values once the SDK has been initialized with the activity.
 */
package com.solvedex.core.util

import androidx.activity.ComponentActivity
import com.solvedex.core.SolveDexSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.telephony.TelephonyManager

/**
 * The qualifiers fix the screen: 360dp wide at xhdpi means density 2, which gives 360 × 2 = 720
 * pixels, the values getScreenWidth and getScreenDensity report.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS-w360dp-h640dp-xhdpi")
class DeviceInfoUtilTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun reportsTheGameAndTheDevice() {
        SolveDexSDK.initialize(activity)
        // Set after initialize, so the matching results show the getters read telephony when they
        // are called.
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).apply {
            setSimCountryIso("kr")
            setNetworkOperatorName("Carrier")
        }

        assertEquals("com.example.game", DeviceInfoUtil.getAppIdentifier())
        assertEquals("Example Game", DeviceInfoUtil.getAppName())
        assertEquals("1.2.0", DeviceInfoUtil.getAppVersion())
        assertEquals(7, DeviceInfoUtil.getAppBuild())
        // The SIM's lowercase kr comes back in upper case.
        assertEquals("KR", DeviceInfoUtil.countryISOCode())
        assertEquals("Carrier", DeviceInfoUtil.getCarrier())
        assertEquals(720, DeviceInfoUtil.getScreenWidth())
        assertEquals(2f, DeviceInfoUtil.getScreenDensity())
        assertEquals("android", DeviceInfoUtil.getOsName())
        assertTrue(DeviceInfoUtil.isOnline())
    }
}
