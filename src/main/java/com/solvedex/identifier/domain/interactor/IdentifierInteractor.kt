/*
 * Contract for every device and app identifier the SDK exposes. getAppInstalledId reports, through
 * the IsFirstCreated passed in, whether that call made the id.
 */
package com.solvedex.identifier.domain.interactor

import android.content.Context
import com.solvedex.identifier.domain.entity.IsFirstCreated

interface IdentifierInteractor {
    fun initialize(context: Context)
    val advertisingId: String
    val isAdTrackingEnabled: Boolean
    fun getAppInstalledId(isFirstCreated: IsFirstCreated): String
    val melletiaId: String
    val androidId: String
    val deviceId: String
    val anonymousId: String
    val fgsId: String
}
