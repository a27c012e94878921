/*
 * Keeps the last logged-in member id and the access token under fixed PlayerPrefs keys. Each call
 * needs PlayerPrefs.initialize to have run first, and a missing value reads as "".
 */
package com.solvedex.core.storage

/** Named values of the SDK's PlayerPrefs. */
object PlayerPrefsUtil {
    private const val LAST_LOGGED_IN_MID_KEY = "solvedex_last_logged_in_mid"

    private const val ACCESS_TOKEN_KEY = "solvedex_access_token"

    fun getLastLoggedInMid(): String = PlayerPrefs.getInstance().getString(LAST_LOGGED_IN_MID_KEY)

    fun setLastLoggedInMid(mid: String) = PlayerPrefs.getInstance().setString(LAST_LOGGED_IN_MID_KEY, mid)

    fun getAccessToken(): String = PlayerPrefs.getInstance().getString(ACCESS_TOKEN_KEY)

    fun setAccessToken(accessToken: String) = PlayerPrefs.getInstance().setString(ACCESS_TOKEN_KEY, accessToken)
}
