/*
 * Wraps one remote config entry read from a JSON object whose key, value and type fields must all
 * be present, converting the value text on demand.
 */
package com.solvedex.core

import java.util.Locale
import org.json.JSONObject

data class RemoteConfigData(val key: String, val value: String, val type: String){

    val long : Long?
        get() = value.toLongOrNull()
    val double: Double?
        get() = value.toDoubleOrNull()
    val string: String
        get() = value
    val boolean: Boolean?
        get() = value.lowercase(Locale.ENGLISH).toBooleanStrictOrNull()

    companion object {
        internal fun fromJsonString(jsonString: String): RemoteConfigData {
            val json = JSONObject(jsonString)
            val key = json.getString("key")
            val value = json.getString("value")
            val type = json.getString("type")

            return RemoteConfigData(key, value, type)
        }
    }
}
