/*
 * Reads the advertising id and the tracking flag on the IO dispatcher and stores them in the
 * fields. It then reports both to the delegate on the main thread. The getters return whatever has
 * arrived so far.
 */
package com.solvedex.identifier.data.datasource

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.solvedex.core.dispatcher.DispatcherScope
import com.solvedex.core.util.Logger
import com.solvedex.identifier.manager.AdvertisingDelegate
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The advertising id from Google Play services, read once off the main thread; "" until then. */
class AdvertisingIdDataSource(private val delegate: AdvertisingDelegate) {
    /**
     * Volatile because the IO thread writes these fields and other threads read them.
     */
    @Volatile
    private var id = ""

    @Volatile
    private var adTrackingEnabled = false

    fun initialize(context: Context) {
        val appContext = context.applicationContext
        // Launched on main so that the delegate runs there once withContext returns.
        DispatcherScope.mainCoroutineScope.launch {
            withContext(DispatcherScope.ioDispatcher) {
                try {
                    val info = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
                    id = info.id.orEmpty()
                    // Inverts the limit setting: limited tracking gives false.
                    adTrackingEnabled = !info.isLimitAdTrackingEnabled
                } catch (e: Exception) {
                    // After a failure the fields keep "" and false, and the delegate is still
                    // called below with them.
                    Logger.w("advertising id unavailable: $e")
                }
            }
            delegate.onAdvertisingIdReceived(id, adTrackingEnabled)
        }
    }

    fun getId(): String = id

    fun isAdTrackingEnabled(): Boolean = adTrackingEnabled
}
