package com.solvedex.core.data

/**
 * Sandbox, Dev, QA, Production.
 */
enum class Environment(val key: String) {
    /**
     * SolveDexConfig resolves the manifest value by internalString, case-sensitively, so changing
     * one changes which values are accepted.
     */
    SANDBOX("sandbox") {
        override val gatewayString = "sandbox"
        override val internalString = "Sandbox"
    },
    DEV("dev") {
        override val gatewayString = "dev"
        override val internalString = "Dev"
    },
    QA("qa_stg") {
        override val gatewayString = "qa_stg"
        override val internalString = "QA"
    },
    PRODUCTION("prod") {
        override val gatewayString = "prod"
        override val internalString = "Production"
    },
    ;

    abstract val gatewayString: String
    abstract val internalString: String
}
