/*
 * Persists a chosen reception server type and environment in PlayerPrefs under two fixed keys, and
 * reads them back by matching each enum's internalString. Getters return null when nothing is
 * stored or when the stored text matches no enum value. Setters ignore null, so a saved choice
 * cannot be cleared through them.
 */
package com.solvedex.core

import com.solvedex.core.data.Environment
import com.solvedex.core.data.ReceptionType
import com.solvedex.core.storage.PlayerPrefs

internal object ReceptionConfig {
    private val receptionServerKey = "melletia_sdk_reception_server_type"
    private val receptionEnvironmentKey = "melletia_sdk_reception_environment"

    val currentReceptionServerType: ReceptionType?
        get() {
            val receptionServerTypeString = PlayerPrefs.getInstance().getString(receptionServerKey)

            if (receptionServerTypeString.isEmpty()) {
                return null
            }

            // find returns the first match, so if two constants shared an internalString the
            // earlier one would be returned.
            return ReceptionType.values().find { it.internalString == receptionServerTypeString }
        }

    fun setCurrentReceptionServerType(value: ReceptionType?) {
        if (value != null) {
            PlayerPrefs.getInstance().setString(receptionServerKey, value.internalString)
        }
    }

    val currentEnvironment: Environment?
        get() {
            val environmentString = PlayerPrefs.getInstance().getString(receptionEnvironmentKey)

            if (environmentString.isEmpty()) {
                return null
            }

            return Environment.values().find { it.internalString == environmentString }
        }

    fun setCurrentEnvironment(value: Environment?) {
        if (value != null) {
            PlayerPrefs.getInstance().setString(receptionEnvironmentKey, value.internalString)
        }
    }
}
