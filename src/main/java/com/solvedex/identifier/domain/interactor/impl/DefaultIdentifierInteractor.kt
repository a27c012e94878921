/*
 * Gathers a device's identifiers behind one interactor. The advertising, Android, anonymous and
 * FGS ids come straight from their repositories, while the install id and the device id are random
 * UUIDs created once and then kept in storage. initialize hands the Context to the repositories
 * and clears the in-memory install id, so the next lookup reads prefs again. getAppInstalledId
 * reports through IsFirstCreated whether the id was generated during this run, and later calls
 * reuse the cached value.
 */
package com.solvedex.identifier.domain.interactor.impl

import android.content.Context

import com.solvedex.core.storage.PlayerPrefs
import com.solvedex.core.util.Logger
import com.solvedex.identifier.data.repository.AdvertisingIdRepository
import com.solvedex.identifier.data.repository.AndroidIdRepository
import com.solvedex.identifier.data.repository.AnonymousIdRepository
import com.solvedex.identifier.data.repository.FgsIdRepository
import com.solvedex.identifier.data.repository.IdentifierPrefsRepository
import com.solvedex.identifier.domain.entity.IsFirstCreated
import com.solvedex.identifier.domain.interactor.IdentifierInteractor
import com.melletia.plugin.identifier.MelletiaId

import java.util.UUID

internal class DefaultIdentifierInteractor(
    private val advertisingIdRepository: AdvertisingIdRepository,
    private val identifierPrefsRepository: IdentifierPrefsRepository,
    private val androidIdRepository: AndroidIdRepository,
    private val anonymousIdRepository: AnonymousIdRepository,
    private val fgsIdRepository: FgsIdRepository,
) : IdentifierInteractor {

    private val appInstalledKey = "melletiaId"
    /**
     * Caches the install id from the start (initialize) on, so prefs are read only until an id is
     * first found or created; firstCreated tells whether this run created it.
     */
    private var cachedAppInstalledId: String? = null
    private var firstCreated = false

    override fun initialize(context: Context) {
        advertisingIdRepository.initialize(context)
        identifierPrefsRepository.initialize(context)
        // Clearing the cache here makes the next getAppInstalledId read prefs again instead of
        // returning an id held from before.
        cachedAppInstalledId = null
        androidIdRepository.initialize(context)
        // A failure in MelletiaId.onCreate is logged and swallowed, so initialize still returns
        // normally.
        try {
            MelletiaId.onCreate(context)
        } catch (e: Throwable) {
            Logger.e("MelletiaId.onCreate failed: ${e.message}", tr = e)
        }
    }

    override val advertisingId: String
        get() = advertisingIdRepository.getId()

    override val isAdTrackingEnabled: Boolean
        get() = advertisingIdRepository.isAdTrackingEnabled()

    override fun getAppInstalledId(isFirstCreated: IsFirstCreated): String {
        // An id served from the cache reports whether this run created it.
        cachedAppInstalledId?.let {
            isFirstCreated.set(firstCreated)
            return it
        }

        // An empty string from prefs is treated as no id stored yet.
        val existingId = identifierPrefsRepository.get(appInstalledKey)

        // Reset first, so an id that is already stored reports false even if an earlier call
        // created one.
        firstCreated = false
        val id = if (existingId.isEmpty()) {
            val newId = UUID.randomUUID().toString()
            identifierPrefsRepository.set(appInstalledKey, newId)
            firstCreated = true
            newId
        } else {
            existingId
        }

        cachedAppInstalledId = id
        isFirstCreated.set(firstCreated)
        return id
    }

    override val melletiaId: String
        get() = MelletiaId.get()

    override val androidId: String
        get() = androidIdRepository.getId()

    override val deviceId: String
        get() {
            val container = PlayerPrefs.getInstance()
            // Unlike the install id, this value is not cached: each read goes to PlayerPrefs under
            // a fixed key and creates and saves a UUID when none is stored.
            val id = container.getString("lrMrJIdCLYoH2eh48FCG", "")

            return if (id.isEmpty()) {
                val newId = UUID.randomUUID().toString()
                container.setString("lrMrJIdCLYoH2eh48FCG", newId)

                newId
            } else {
                id
            }
        }

    override val anonymousId: String
        get() = anonymousIdRepository.getId()

    override val fgsId: String
        get() = fgsIdRepository.getId()
}
