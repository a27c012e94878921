/*
 * Gives the meta-data names under the com.solvedex.sdk. prefix one place in code. Readers use an
 * entry's key instead of repeating the literal.
 */
package com.solvedex.core.constants

/** The game's manifest meta-data names that SolveDexConfig reads. */
enum class SolveDexConfigConstants(val key: String) {
    APIKEY("com.solvedex.sdk.API_KEY"),
    SDK_VERSION("com.solvedex.sdk.SDK_VERSION"),
    ENV("com.solvedex.sdk.ENV"),
    RECEPTION_TYPE("com.solvedex.sdk.RECEPTION_TYPE"),
    USE_AGE_TEST("com.solvedex.sdk.USE_AGE_TEST"),
    STORE("com.solvedex.sdk.STORE"),
    GOOGLE_WEB_AUTH_CLIENT_ID("com.solvedex.sdk.GOOGLE_WEB_AUTH_CLIENT_ID"),
    FACEBOOK_CLIENT_ID("com.solvedex.sdk.FACEBOOK_CLIENT_ID"),
    REQUEST_POST_NOTIFICATION_PERMISSION("com.solvedex.sdk.REQUEST_POST_NOTIFICATION_PERMISSION"),
    ATTACH_LOG_CONTEXT_TO_REQUESTS("com.solvedex.sdk.ATTACH_LOG_CONTEXT_TO_REQUESTS"),
    /**
     * The trailing comma lets a new entry be appended without editing this line.
     */
    GATEWAY_BASE_URL("com.solvedex.sdk.GATEWAY_BASE_URL"),
}
