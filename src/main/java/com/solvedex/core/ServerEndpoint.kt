/*
 * Holds endpoint lists received as flat key/value string lists, exposing them as read-only maps
 * and serializing the raw lists back to JSON. Internal.set replaces everything at once: game keys
 * map to a single value with the last duplicate winning, while resource keys collect every value
 * in order. It also builds policy page addresses from the current language code.
 */
package com.solvedex.core

import org.json.JSONArray
import org.json.JSONObject

object ServerEndpoint {
    internal object Internal {
        var resourceHash: String = ""
            private set
        var rawResource: List<String> = listOf()
            private set
        var rawGame: List<String> = listOf()
            private set

        // Endpoint lists are flat key/value pairs
        fun set(gameEndpoint: List<String>, resourceEndpoint: List<String>, resourceHash: String) {
            rawResource = resourceEndpoint
            rawGame = gameEndpoint
            _game.clear()
            _resource.clear()

            // Lists must have even length: with size 3, idx 2 reads index 3 and throws after the
            // maps were already cleared.
            for (idx in gameEndpoint.indices step 2) {
                _game[gameEndpoint[idx]] = gameEndpoint[idx+1]
            }

            for (idx in resourceEndpoint.indices step 2) {
                if (!_resource.containsKey(resourceEndpoint[idx])) {
                    _resource[resourceEndpoint[idx]] = mutableListOf()
                }

                // E.g. ["a","1","a","2"] yields a -> [1, 2] here, whereas the game loop would keep
                // only a -> 2.
                _resource[resourceEndpoint[idx]]?.add(resourceEndpoint[idx + 1])
            }

            this.resourceHash = resourceHash
        }
    }

    private var _game: MutableMap<String, String> = mutableMapOf()
    /**
     * Returns the live backing map rather than a copy, so readers see later set calls.
     */
    val game: Map<String, String>
        get() = _game

    private var _resource: MutableMap<String, MutableList<String>> = mutableMapOf()
    val resource: Map<String, List<String>>
        get() = _resource

    fun termsOfService(): String {
        return "https://policy.sdkvendor.example/${CultureManager.getCurrentLanguageCode().isoCode}/terms-of-service"
    }

    fun privacyPolicy(): String {
        return "https://policy.sdkvendor.example/${CultureManager.getCurrentLanguageCode().isoCode}/privacy"
    }

    fun customerService(mid: String?, extraPayload: String): String {
        return "https://support.sdkvendor.example"
    }

    @JvmStatic
    fun getJsonString(): String {
        val json = JSONObject()

        val game = JSONArray()
        Internal.rawGame.forEach(game::put)
        json.put("game", game)

        val resource = JSONArray()
        Internal.rawResource.forEach(resource::put)
        json.put("resource", resource)

        json.put("resourceHash", Internal.resourceHash)
        return json.toString()
    }
}
