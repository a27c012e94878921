/*
 * Lists the reception server types, each with a key that SolveDexConfig matches against the
 * manifest value, plus an endpoint and internal string; ORIGIN and KRF share the "cloud" endpoint.
 */
package com.solvedex.core.data

/**
 * Reception server type. Origin, Clone or Krf.
 */
enum class ReceptionType(val key: String) {
    ORIGIN("origin") {
        override val endpoint = "cloud"
        override val internalString = "Origin"
    },
    CLONE("clone") {
        override val endpoint = "systems"
        override val internalString = "Clone"
    },
    KRF("krf") {
        override val endpoint = "cloud"
        override val internalString = "krf"
    },
    ;

    abstract val endpoint: String
    abstract val internalString: String
}
