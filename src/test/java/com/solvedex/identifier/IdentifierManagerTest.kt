/*
 * Checks the identifiers that IdentifierManager hands out. After initialize, the log context's
 * Identifier holds the same values as the public getters. The app-installed id reports through
 * IsFirstCreated whether it was just created. The second test starts the game twice on the same
 * storage, to show that the id survives a restart and is then not marked as new.
 */
package com.solvedex.identifier

import androidx.activity.ComponentActivity
import com.solvedex.core.SolveDexSDK
import com.solvedex.core.network.LogContextWrapper
import com.solvedex.identifier.domain.entity.IsFirstCreated
import com.solvedex.identifier.manager.AdvertisingDelegate
import com.solvedex.identifier.manager.IdentifierManager
import com.solvedex.startAsTheGame
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IdentifierManagerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    @Test
    fun initializeSetsTheLogContextIdentifierFromTheGetters() {
        SolveDexSDK.initialize(activity)
        // The advertising callback is left empty; only the identifiers set up by initialize are
        // checked.
        IdentifierManager.initialize(object : AdvertisingDelegate {
            override fun onAdvertisingIdReceived(advertisingId: String, isAdTrackingEnabled: Boolean) {}
        })

        // getAppInstalledId fills the IsFirstCreated it is given, so each call gets a fresh one.
        val isFirstCreated = IsFirstCreated()
        val appInstalledId = IdentifierManager.getAppInstalledId(isFirstCreated)
        assertTrue(IdentifierManager.getMelletiaId().isNotEmpty())
        // Two reads give equal values, so the device id does not change between calls.
        assertEquals(IdentifierManager.getDeviceId(), IdentifierManager.getDeviceId())
        // The whole Identifier must equal one built from the getters, including the appInstalledId
        // returned above.
        assertEquals(
            LogContextWrapper.Identifier(
                fgsId = IdentifierManager.getFgsId(),
                anonymousId = IdentifierManager.getAnonymousId(),
                appInstalledId = appInstalledId,
                melletiaId = IdentifierManager.getMelletiaId(),
                semiDeviceId = IdentifierManager.getAndroidId()
            ),
            LogContextWrapper.identifier
        )
    }

    @Test
    fun theGameSeesTheFirstRunOnAFreshInstallAndNotAfterARestart() {
        startAsTheGame(activity)
        val firstRun = IsFirstCreated()
        val appInstalledId = IdentifierManager.getAppInstalledId(firstRun)
        // The first start finds no stored id, so one is created and firstRun reads true.
        assertTrue(firstRun.get())

        // A restart: the game starts again on the same storage.
        startAsTheGame(activity)
        val restart = IsFirstCreated()
        // The stored id is read back unchanged, so restart stays false.
        assertEquals(appInstalledId, IdentifierManager.getAppInstalledId(restart))
        assertFalse(restart.get())
    }
}
