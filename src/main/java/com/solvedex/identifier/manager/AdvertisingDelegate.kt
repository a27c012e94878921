package com.solvedex.identifier.manager

/** The game's callback for the advertising id, which is read off the main thread after IdentifierManager.initialize. */
interface AdvertisingDelegate {
    /**
     * Called once, on the main thread, when the read ends: with the id, or with "" and false when
     * the device has no advertising id service.
     */
    fun onAdvertisingIdReceived(advertisingId: String, isAdTrackingEnabled: Boolean)
}
