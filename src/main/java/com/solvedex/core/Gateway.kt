/*
 * Keeps four service base URLs (reception, logging, ingame and billing) as process-wide state and
 * serializes them to JSON. The values start empty and can change only through Internal.set, since
 * the setters are private. The Internal extension functions can derive each argument by picking a
 * URL from an Environment and a ReceptionType. getJsonString reads whatever is stored when it is
 * called, so before set runs it yields all four keys with empty strings.
 */
package com.solvedex.core

import com.solvedex.core.data.Environment
import com.solvedex.core.data.ReceptionType
import org.json.JSONObject

object Gateway {

    /**
     * Filled from the accountEndpoint argument of Internal.set, so the JSON key "reception"
     * carries the account URL.
     */
    var reception = ""
        private set

    var logging = ""
        private set

    var ingame = ""
        private set

    var billing = ""
        private set

    /**
     * Builds a new JSONObject on each call with fixed keys; after set("a", "b", "c", "d") it maps
     * reception, logging, ingame and billing to a, b, c and d.
     */
    @JvmStatic
    fun getJsonString(): String = JSONObject().apply {
        put("reception", reception)
        put("logging", logging)
        put("ingame", ingame)
        put("billing", billing)
    }.toString()

    /**
     * Writing is possible only from this nested object, because the outer setters are private.
     */
    object Internal {
        // Replaces all four values at once without checks, so an empty string returned by a lookup
        // for an unlisted Environment is stored as it is.
        fun set(
            accountEndpoint: String,
            loggingEndpoint: String,
            ingameEndpoint: String,
            billingEndpoint: String
        ) {
            reception = accountEndpoint
            logging = loggingEndpoint
            ingame = ingameEndpoint
            billing = billingEndpoint
        }

        // Two-level lookup: the receiver picks DEV, QA or PRODUCTION and the argument picks
        // ORIGIN, CLONE or KRF. For example, Environment.QA.accountEndpoint(ReceptionType.CLONE)
        // returns the QA mirror account host. Any other Environment falls to else and returns an
        // empty string. The inner when has no else, which compiles only because those three cover
        // every ReceptionType.
        fun Environment.accountEndpoint(
            receptionType: ReceptionType
        ): String = when (this) {
            Environment.DEV -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://account.sandbox.gamehub.example"
                ReceptionType.CLONE -> "https://account.sandbox.gamehub-mirror.example"
                ReceptionType.KRF -> "https://account.sandbox.regionhub.example"
            }
            Environment.QA -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://account.qa.gamehub.example"
                ReceptionType.CLONE -> "https://account.qa.gamehub-mirror.example"
                ReceptionType.KRF -> "https://account.qa.regionhub.example"
            }
            Environment.PRODUCTION -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://account.prod.gamehub.example"
                ReceptionType.CLONE -> "https://account.prod.gamehub-mirror.example"
                ReceptionType.KRF -> "https://account.prod.regionhub.example"
            }
            else -> ""
        }

        // Same lookup for the logging host; callers need this object in scope, e.g.
        // with(Gateway.Internal) { env.loggingEndpoint(type) }.
        fun Environment.loggingEndpoint(
            receptionType: ReceptionType
        ): String = when (this) {
            Environment.DEV -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://logging.dev.gamehub.example"
                ReceptionType.CLONE -> "https://logging.dev.gamehub-mirror.example"
                ReceptionType.KRF -> "https://logging.dev.regionhub.example"
            }
            Environment.QA -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://logging.qa.gamehub.example"
                ReceptionType.CLONE -> "https://logging.qa.gamehub-mirror.example"
                ReceptionType.KRF -> "https://logging.qa.regionhub.example"
            }
            Environment.PRODUCTION -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://logging.prod.gamehub.example"
                ReceptionType.CLONE -> "https://logging.prod.gamehub-mirror.example"
                ReceptionType.KRF -> "https://logging.regionhub.example"
            }
            else -> ""
        }

        // Same lookup for the ingame host; under KRF the host label is game, not ingame.
        fun Environment.ingameEndpoint(
            receptionType: ReceptionType
        ): String = when (this) {
            Environment.DEV -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://ingame.sandbox.gamehub.example"
                ReceptionType.CLONE -> "https://ingame.sandbox.gamehub-mirror.example"
                ReceptionType.KRF -> "https://game.sandbox.regionhub.example"
            }
            Environment.QA -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://ingame.qa.gamehub.example"
                ReceptionType.CLONE -> "https://ingame.qa.gamehub-mirror.example"
                ReceptionType.KRF -> "https://game.qa.regionhub.example"
            }
            Environment.PRODUCTION -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://ingame.prod.gamehub.example"
                ReceptionType.CLONE -> "https://ingame.prod.gamehub-mirror.example"
                ReceptionType.KRF -> "https://game.prod.regionhub.example"
            }
            else -> ""
        }

        // Same lookup for billing; in PRODUCTION the hosts sit on different domains than in DEV
        // and QA.
        fun Environment.billingEndpoint(
            receptionType: ReceptionType
        ): String = when (this) {
            Environment.DEV -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://billing-server-public.dev.gamehub.example"
                ReceptionType.CLONE -> "https://billing-server-public.dev.gamehub-mirror.example"
                ReceptionType.KRF -> "https://billing-server-public.dev.regionhub.example"
            }
            Environment.QA -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://billing-server-public.qa.gamehub.example"
                ReceptionType.CLONE -> "https://billing-server-public.qa.gamehub-mirror.example"
                ReceptionType.KRF -> "https://billing-server-public.qa.regionhub.example"
            }
            Environment.PRODUCTION -> when (receptionType) {
                ReceptionType.ORIGIN -> "https://billing-server-public.storefront.example"
                ReceptionType.CLONE -> "https://billing-server-public.gamehub-mirror.example"
                ReceptionType.KRF -> "https://billing-server-public.storefront-alt.example"
            }
            else -> ""
        }
    }
}
