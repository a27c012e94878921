/*
 * Resolves typed remote config values from three layers: in-app defaults, server values from a
 * metadata call, and server values tied to a login, with precedence login over metadata over
 * in-app. Each setter records into its layer map and, if no higher layer holds the key, writes
 * into the flattened map for its type, which the getters read. A key is visible only once an
 * in-app default exists for it; otherwise getters return zero, empty or false. Server layers keep
 * the first value per key, and logout drops the login layer and rebuilds the shadowed entries from
 * the lower layers.
 */
package com.solvedex.core

object RemoteConfigStore {
    /**
     * Every key ever given an in-app default, of any type; getters treat a key missing here as
     * unknown.
     */
    private val inAppDefaults = mutableMapOf<String, Any>()
    private val serverSideMetadataDefaults = mutableMapOf<String, Any>()
    private val serverSideLoginDefaults = mutableMapOf<String, Any>()

    /**
     * The flattened maps are split by type, so one key can hold entries in several at once, e.g.
     * an in-app Long and a metadata String.
     */
    private val flattenedInt64Values = mutableMapOf<String, Long>()
    private val flattenedFloat64Values = mutableMapOf<String, Double>()
    private val flattenedStringValues = mutableMapOf<String, String>()
    private val flattenedBooleanValues = mutableMapOf<String, Boolean>()

    @JvmStatic
    fun setInAppDefault(key: String, value: Long) {
        inAppDefaults[key] = value

        // The in-app value reaches the flattened map only when neither server layer holds the key,
        // so a late default never overrides a server value.
        if (!serverSideMetadataDefaults.containsKey(key) && !serverSideLoginDefaults.containsKey(key)) {
            flattenedInt64Values[key] = value
        }
    }

    @JvmStatic
    fun setInAppDefault(key: String, value: Double) {
        inAppDefaults[key] = value

        if (!serverSideMetadataDefaults.containsKey(key) && !serverSideLoginDefaults.containsKey(key)) {
            flattenedFloat64Values[key] = value
        }
    }

    @JvmStatic
    fun setInAppDefault(key: String, value: String) {
        inAppDefaults[key] = value

        if (!serverSideMetadataDefaults.containsKey(key) && !serverSideLoginDefaults.containsKey(key)) {
            flattenedStringValues[key] = value
        }
    }

    @JvmStatic
    fun setInAppDefault(key: String, value: Boolean) {
        inAppDefaults[key] = value

        if (!serverSideMetadataDefaults.containsKey(key) && !serverSideLoginDefaults.containsKey(key)) {
            flattenedBooleanValues[key] = value
        }
    }

    @JvmStatic
    fun getInt64(key: String): Long {
        // Without an in-app default even a server value stays hidden, and a key whose value has
        // another type also falls back to 0.
        if (!inAppDefaults.containsKey(key)) {
            return 0
        }

        return flattenedInt64Values[key] ?: 0
    }

    @JvmStatic
    fun getFloat64(key: String): Double {
        if (!inAppDefaults.containsKey(key)) {
            return 0.0
        }

        return flattenedFloat64Values[key] ?: 0.0
    }

    @JvmStatic
    fun getString(key: String): String {
        if (!inAppDefaults.containsKey(key)) {
            return ""
        }

        return flattenedStringValues[key] ?: ""
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean {
        if (!inAppDefaults.containsKey(key)) {
            return false
        }

        return flattenedBooleanValues[key] ?: false
    }

    @JvmStatic
    fun updateRemoteConfigFromMetadataApi(remoteConfigs: Array<String>) {
        // All strings are parsed before any value is applied, so one malformed string or missing
        // field throws and nothing from the batch is stored.
        updateRemoteConfigFromMetadataApi(remoteConfigs.map { RemoteConfigData.fromJsonString(it) })
    }

    fun updateRemoteConfigFromMetadataApi(remoteConfigs: List<RemoteConfigData>) {
        remoteConfigs.forEach {
            // Unknown type tags are skipped, and numbers or booleans that fail to parse drop the
            // entry; a "string" entry always applies.
            when (it.type) {
                "int64" -> {
                    it.long?.let { value ->
                        setServerSideMetadataDefault(it.key, value)
                    }
                }
                "float64" -> {
                    it.double?.let { value ->
                        setServerSideMetadataDefault(it.key, value)
                    }
                }
                "string" -> {
                    setServerSideMetadataDefault(it.key, it.string)
                }
                "bool" -> {
                    it.boolean?.let { value ->
                        setServerSideMetadataDefault(it.key, value)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun updateRemoteConfigFromLoginRegister(remoteConfigs: Array<String>) {
        updateRemoteConfigFromLoginRegister(remoteConfigs.map { RemoteConfigData.fromJsonString(it) })
    }

    fun updateRemoteConfigFromLoginRegister(remoteConfigs: List<RemoteConfigData>) {
        remoteConfigs.forEach {
            // Same dispatch as the metadata path, but values go to the login layer, which shadows
            // both lower layers.
            when (it.type) {
                "int64" -> {
                    it.long?.let { value ->
                        setServerSideLoginDefault(it.key, value)
                    }
                }
                "float64" -> {
                    it.double?.let { value ->
                        setServerSideLoginDefault(it.key, value)
                    }
                }
                "string" -> {
                    setServerSideLoginDefault(it.key, it.string)
                }
                "bool" -> {
                    it.boolean?.let { value ->
                        setServerSideLoginDefault(it.key, value)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun updateRemoteConfigFromLogout() {
        // A login value may have another type than the key's other values: it leaves every map.
        serverSideLoginDefaults.keys.forEach { key ->
            listOf(flattenedInt64Values, flattenedFloat64Values, flattenedStringValues, flattenedBooleanValues).forEach { it.remove(key) }
        }
        // Clearing must follow the removal loop, which reads these keys to know which flattened
        // entries to drop.
        serverSideLoginDefaults.clear()

        // Re-applies in-app defaults, then metadata values over them, to the flattened entries that
        // login values had shadowed.
        (inAppDefaults.entries + serverSideMetadataDefaults.entries).forEach {
            // E.g. key k with in-app Long 1, metadata Long 2 and login String "x": every k entry
            // is removed, then 1 is written and replaced by 2, leaving no String.
            when (it.value) {
                is Long -> flattenedInt64Values[it.key] = it.value as Long
                is Double -> flattenedFloat64Values[it.key] = it.value as Double
                is String -> flattenedStringValues[it.key] = it.value as String
                is Boolean -> flattenedBooleanValues[it.key] = it.value as Boolean
            }
        }
    }

    private fun setServerSideMetadataDefault(key: String, value: Long) {
        // The first metadata value for a key wins; later ones, even of another type, are ignored,
        // and no method here removes metadata entries.
        if (!serverSideMetadataDefaults.containsKey(key)) {
            serverSideMetadataDefaults[key] = value
            // A login value for the key takes precedence, so the flattened entry is left
            // unchanged.
            if (!serverSideLoginDefaults.containsKey(key)) {
                flattenedInt64Values[key] = value
            }
        }
    }

    private fun setServerSideMetadataDefault(key: String, value: Double) {
        if (!serverSideMetadataDefaults.containsKey(key)) {
            serverSideMetadataDefaults[key] = value
            if (!serverSideLoginDefaults.containsKey(key)) {
                flattenedFloat64Values[key] = value
            }
        }
    }

    private fun setServerSideMetadataDefault(key: String, value: String) {
        if (!serverSideMetadataDefaults.containsKey(key)) {
            serverSideMetadataDefaults[key] = value
            if (!serverSideLoginDefaults.containsKey(key)) {
                flattenedStringValues[key] = value
            }
        }
    }

    private fun setServerSideMetadataDefault(key: String, value: Boolean) {
        if (!serverSideMetadataDefaults.containsKey(key)) {
            serverSideMetadataDefaults[key] = value
            if (!serverSideLoginDefaults.containsKey(key)) {
                flattenedBooleanValues[key] = value
            }
        }
    }

    private fun setServerSideLoginDefault(key: String, value: Long) {
        // Login values overwrite the flattened entry without checking lower layers; only the first
        // per key is kept until logout.
        if (!serverSideLoginDefaults.containsKey(key)) {
            serverSideLoginDefaults[key] = value
            flattenedInt64Values[key] = value
        }
    }

    private fun setServerSideLoginDefault(key: String, value: Double) {
        if (!serverSideLoginDefaults.containsKey(key)) {
            serverSideLoginDefaults[key] = value
            flattenedFloat64Values[key] = value
        }
    }

    private fun setServerSideLoginDefault(key: String, value: String) {
        if (!serverSideLoginDefaults.containsKey(key)) {
            serverSideLoginDefaults[key] = value
            flattenedStringValues[key] = value
        }
    }

    private fun setServerSideLoginDefault(key: String, value: Boolean) {
        if (!serverSideLoginDefaults.containsKey(key)) {
            serverSideLoginDefaults[key] = value
            flattenedBooleanValues[key] = value
        }
    }
}
